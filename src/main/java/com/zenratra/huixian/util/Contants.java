/*
 * Holds app-wide keys, page indices and static flags shared across classes. Only the six final
 * ints are fixed, and every other field, including the other ints, can be reassigned at runtime.
 */
package com.zenratra.huixian.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Contants {
	public static boolean isTest=false;
	public static boolean islogin=false;//未登陆

	/**
	 * Page indices run from 0 to 3 in this order.
	 */
	public final static int PAGE_HOME=0;
	public final static int PAGE_FENLEI=1;
	public final static int PAGE_CART=2;
	public final static int PAGE_MY=3;


	public final static int Result_Coupon=1;
	public final static int SALE=1;
	public static String arg="arg1";
	public static String arg2="arg2";
	public static String url="http://mobile.umeng.com/social";
	public static String OrderDetail="OrderDetail";
	public static String address="address";
	public static String sheng_code="sheng_code";
	public static String shi_code="shi_code";
	public static String qu_code="qu_code";
	public static String receipt="receipt";
	public static String json="json";
	public static String orderNum="orderNum";
	public static String CartPriceSum="cartPriceSum";
	public static String ExpectedTime="OrderDetail";
	public static int Male=1;
	public static int female=2;
	/**
	 * Process-wide list of Activity references, which stay reachable until they are removed from
	 * it.
	 */
	public static  List<Activity> weixinActivitys=new ArrayList<>();
	public static String creatAt="creatAt";


	public static int isDefault=1;

	public static int hasPassword=2;

}
