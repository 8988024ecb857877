/*
 * Holds one key and value string pair, both set by the constructor.
 */
package com.zenratra.huixian.bean;

public class OrderInfo1 {
    public String key;
    public String value;

    public OrderInfo1(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
