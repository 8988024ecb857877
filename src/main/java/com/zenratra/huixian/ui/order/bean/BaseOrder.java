package com.zenratra.huixian.ui.order.bean;

/**
 * Supplies an order's numeric status and a JSON form of the order.
 */
interface BaseOrder {
    int getOrderStatus();

    String getOrderJson();
}
