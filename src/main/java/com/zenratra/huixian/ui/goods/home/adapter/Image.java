/*
 * Wraps one image URL as a banner entry and returns it unchanged from getValue.
 */
package com.zenratra.huixian.ui.goods.home.adapter;

import com.kelin.banner.BannerEntry;

/**
 * 轮播图的一页：图片地址
 */
public class Image implements BannerEntry<String> {
    private String url;

    public Image(String url) {
        this.url = url;
    }

    @Override
    public String getValue() {
        return url;
    }
}
