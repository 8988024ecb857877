// Stand-in for BannerEntry of kelin's Banner library (com.kelin.banner), which no registry serves.
// One banner page; BannerView shows getValue() (an image URL) as the page's image.
package com.kelin.banner;

public interface BannerEntry<T> {
    T getValue();
}
