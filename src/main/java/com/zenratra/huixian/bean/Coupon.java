/*
 * Coupon record with display getters that turn its numeric fields into strings and map the type
 * code to a label.
 */
package com.zenratra.huixian.bean;

import android.text.TextUtils;

public class Coupon {
    //1-待使用，2-已使用，3-已过期
    public static int NOT_USED = 1;
    public static int USED = 2;
    public static int OVERDUE = 3;


    private String couponId;
    private int price;
    public String creatAt;
    public String endTime;
    private int minOrderPrice;
    public int status;
    public String startTime;
    private int type;

    public String getId(){
        return couponId;
    }

    public String getPrice(){
        return String.valueOf(price);
    }

    public String getType() {
        // Type codes 1, 2 and 3 map to three fixed labels, and any other code gives an empty
        // string.
        return type==1?"满减券":type==2?"代金券":type==3?"免邮券":"";
    }

    public String getJianMianPrice() {
        return String.valueOf(minOrderPrice);
    }

    /**
     * If either time is missing, this returns the placeholder text. Otherwise the last 9
     * characters of each time are dropped.
     */
    public String getTimeLimit() {
        // For example, a 19-character time keeps its first 10 characters; a time shorter than 9
        // characters makes substring throw.
        return TextUtils.isEmpty(startTime)?"暂无时间信息":
                TextUtils.isEmpty(endTime)?"暂无时间信息":
                        startTime.substring(0, startTime.length()-9)
                                +" 至 "+ endTime.substring(0, endTime.length()-9);
    }
}
