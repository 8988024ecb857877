/*
 * Order info entry holding either a discount amount or a coupon list parsed from JSON into Coupon
 * objects.
 */
package com.zenratra.huixian.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;

import java.util.List;

public class OrderInfo2 {
    public int youhui = 0;
    public String json;
    List<Coupon> couponList;
    /**
     * getCouponCount needs this constructor with non-empty JSON, since otherwise couponList stays
     * null.
     */
    public OrderInfo2(String json) {
        if(!TextUtils.isEmpty(json )){
            this.json = json;
            couponList = GsonUtils.fromJson(json, GsonUtils.getListType(Coupon.class));
        }
    }

    public OrderInfo2(int youhui) {
        this.youhui = youhui;
    }

    public int getCouponCount() {
        return couponList.size();
    }
}
