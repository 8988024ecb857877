package com.zenratra.huixian.bean.eventbus;

/***
 * 个人信息
 */
public class PersonData {
}
