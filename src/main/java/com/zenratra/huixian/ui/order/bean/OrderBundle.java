/*
 * Plain holder for an order's number, phone, goods JSON, name and status.
 */
package com.zenratra.huixian.ui.order.bean;

public class OrderBundle {
    public String orderNum, phone, goodsJson, name;
    public int stauts;
}
