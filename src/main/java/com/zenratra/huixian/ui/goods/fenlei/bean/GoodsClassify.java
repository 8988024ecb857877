/*
 * One node of the category tree, with nested children; imageUrl is set only by direct assignment
 * or parsing.
 */
package com.zenratra.huixian.ui.goods.fenlei.bean;

public class GoodsClassify {
    public String name;
    public int id;
    public GoodsClassify[] child;
    public String imageUrl;

    public GoodsClassify(String name, int id, GoodsClassify[] child) {
        this.name = name;
        this.child = child;
        this.id = id;
    }

    /**
     * Leaves id at its default of 0.
     */
    public GoodsClassify(String name, GoodsClassify[] child) {
        this.name=name;
        this.child = child;
    }
}
