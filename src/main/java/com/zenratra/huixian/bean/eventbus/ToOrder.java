package com.zenratra.huixian.bean.eventbus;

/**
 * 跳转订单页
 */
public class ToOrder {
}
