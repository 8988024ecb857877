/*
 * Empty class without members; only its type tells it apart from others.
 */
package com.zenratra.huixian.bean.eventbus;

public class ToShopping {
}
