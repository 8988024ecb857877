/*
 * Tagged container for one entry in a category list: each constructor stores its argument in data
 * and sets type, so readers check type (title, Horizontal or three_row) before casting data back.
 */
package com.zenratra.huixian.ui.goods.home.bean;

import com.zenratra.huixian.bean.GoodsInfo;

import java.util.List;

public class GoodsCategory<T> {
    public static final int title = 1;//标题
    public static final int Horizontal = 2;
    public static final int three_row = 3;

    public T data;
    public int type;

    public GoodsCategory(CategoryTitle categoryTitle) {
        data = (T) categoryTitle;
        this.type = title;
    }

    public GoodsCategory(GoodsInfo goodsInfo) {
        data = (T) goodsInfo;
        this.type = Horizontal;
    }

    public GoodsCategory(List<GoodsInfo> goodsInfos) {
        data = (T) goodsInfos;
        this.type = three_row;
    }
}
