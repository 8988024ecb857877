/*
 * Holds a discount amount and an amount payable, both fixed at construction.
 */
package com.zenratra.huixian.bean;

public class OrderInfo3 {
    public double youhui;
    public double yingfu;

    public OrderInfo3(double youhui, double yingfu) {
        this.youhui = youhui;
        this.yingfu = yingfu;

    }

}
