/*
 * Header data for a goods category: a display name, a colour string and a background resource id.
 */
package com.zenratra.huixian.ui.goods.home.bean;

public class CategoryTitle {
    public String category_name;
    public String category_color;
    public int resid_bg;

    public CategoryTitle(String category_name, int resid_bg, String category_color) {
        this.category_name = category_name;
        this.resid_bg = resid_bg;
        this.category_color = category_color;
    }


}
