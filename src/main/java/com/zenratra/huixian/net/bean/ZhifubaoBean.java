package com.zenratra.huixian.net.bean;

/**
 * Holds a single public text field, body, and has no behavior of its own.
 */
public class ZhifubaoBean {

    public  String body;

}
