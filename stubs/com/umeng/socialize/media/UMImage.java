// Stand-in for Umeng share's com.umeng.socialize.media.UMImage (Umeng share is an outside service that is
// not rebuilt): the image of a share, given as a resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
