/*
 * Event object whose name field stays null when built with the no-argument constructor.
 */
package com.zenratra.huixian.bean.eventbus;

/**
 * 通知购物车刷新
 */
public class RefreshCart {
    public String name;
    public RefreshCart(String name) {
        this.name=name;
    }
    public RefreshCart() {
    }
}
