/*
 * Holds one order row's data: its goods, store, status code, item count, amount paid, order
 * number, creation time and payment type. The helpers turn these into display values: a status
 * label, a short time string and at most four goods for the row preview.
 */
package com.zenratra.huixian.ui.order.bean;

import android.text.TextUtils;

import com.zenratra.huixian.bean.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

public class CenterOrder {
    public List<GoodsInfo> goodsInfos;
    public String store_img, store_name;
    public int order_stauts;
    public int total_count;
    public double pay_money;
    public String orderNum;
    public String creatAt;
    public int pay_type;

    public CenterOrder(List<GoodsInfo> goodsInfos, String store_img, String store_name, int order_stauts, int total_count, double pay_money) {
        this.goodsInfos = goodsInfos;
        this.store_img = store_img;
        this.store_name = store_name;
        this.order_stauts = order_stauts;
        this.total_count = total_count;
        this.pay_money = pay_money;
    }

    public CenterOrder() {
    }

    /**
     * Several codes share a label, e.g. 3 and 4 both read as awaiting delivery; any code not
     * listed, including the 0 left by the no-arg constructor, falls to the default completed
     * label.
     */
    public String getStauts() {
        switch (order_stauts) {
            case Tobe_Paid:
                return "待支付";
            case Paid_SUC:
                return "已支付";
            case PICKING:
            case PICK_SUC:
                return "待收货";
            case SENDING:
                return "配送中";
            case SEND_SUC:
            case PINGLUN_ING:
                return "待评价";
            case PingLun_ORDER:
                return "已评价";
            case REFUND_ING:
            case REFUND_FAIL:
                return "退款中";
            case REFUND_SUC:
                return "退款成功";
            case CANCEL:
                return "已取消";
            default:
                return "已完成";
        }
    }

    /**
     * Drops the first 10 and the last 5 characters, which for a timestamp shaped like the two
     * literals leaves a space followed by hours and minutes; a non-empty value needs at least 15
     * characters.
     */
    public String getTimeSF() {
        if (TextUtils.isEmpty(creatAt)) {
            return "";
        } else return creatAt.substring("2019-10-09".length(), creatAt.length() - ":52.0".length());
    }

    /**
     * Lists of four or fewer are returned as they are; longer ones are cut to their first four
     * entries in a new list.
     */
    public List<GoodsInfo> getFourGoods() {
        if (goodsInfos == null) {
            return null;
        } else if (goodsInfos.size() <= 4) {
            return goodsInfos;
        } else {
            List<GoodsInfo> fourList = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                fourList.add(goodsInfos.get(i));
            }
            return fourList;
        }
    }


    /**
     * Status codes 1 to 12 used by getStauts and by OrderOperatorbt.
     */
    public static final int Tobe_Paid = 1;
    public static final int Paid_SUC = 2;
    public static final int PICKING = 3;
    public static final int PICK_SUC = 4;
    public static final int SENDING = 5;
    public static final int SEND_SUC = 6;
    public static final int PINGLUN_ING = 7;
    public static final int CANCEL = 8;
    public static final int PingLun_ORDER = 9;
    public static final int REFUND_ING = 10;
    public static final int REFUND_SUC = 11;
    public static final int REFUND_FAIL = 12;
}
