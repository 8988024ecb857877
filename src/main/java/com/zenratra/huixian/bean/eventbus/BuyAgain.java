package com.zenratra.huixian.bean.eventbus;

/**
 *
 * 再次购买
 */
public class BuyAgain {
}
