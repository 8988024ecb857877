/*
 * Category with an id and a name; the constructor sets only the name.
 */
package com.zenratra.huixian.ui.goods.home.bean;

public class CateInfoNet {
    public int id;
    public String name;

    public CateInfoNet(String name) {
        this.name = name;
    }
}
