/*
 * Holds one refund record: order-level info plus one entry for each refunded goods line. The
 * getters read from orderInfo, and toGoodsInfo maps each refunded line onto a GoodsInfo so goods
 * views can show it. No constructor or setter in this class assigns the private fields.
 */
package com.zenratra.huixian.ui.order.bean;

import com.zenratra.huixian.bean.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

public class RefundInfo {
    private OrderInfoBean orderInfo;
    private List<AliRefundRecordInfoBean> aliRefundRecordInfo;

    /**
     * Keeps the order of the records and puts each record's count into gouWucheCount; an empty
     * record list gives an empty result, but aliRefundRecordInfo itself must not be null.
     */
    public List<GoodsInfo> toGoodsInfo() {
        List<GoodsInfo> list = new ArrayList<>();
        for (AliRefundRecordInfoBean obj : aliRefundRecordInfo) {
            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.imgUrl = obj.imageUrl;
            goodsInfo.name = obj.name;
            goodsInfo.salePrice = obj.salePrice;
            goodsInfo.unitName = obj.unitName;
            goodsInfo.weight = obj.weight;
            goodsInfo.gouWucheCount = obj.count;
            list.add(goodsInfo);
        }
        return list;
    }

    /**
     * This getter and the ones below read orderInfo directly, so it must be set before any of them
     * is called.
     */
    public String getRefundReason() {
        return orderInfo.refundReason;
    }

    public String getOrderNum() {
        return orderInfo.orderNum;
    }

    public int getStatus() {
        return orderInfo.orderStatus;
    }

    public double getPrice() {
        return orderInfo.refundPrice;
    }

    public String getArrivalTime() {
        return orderInfo.completeTime;
    }

    public String getCreatTime() {
        return orderInfo.creatAt;
    }

    /**
     * Returns the raw ts value as it was given.
     */
    public String getPassTime() {
        return orderInfo.ts;
    }

    public static class OrderInfoBean {
        private String orderNum;
        private String refundReason;
        private int refundStatus;
        private int orderStatus;
        private double refundPrice;
        private Object goodsCode;
        private String completeTime;
        private String creatAt;
        private String ts;

    }

    /**
     * One refunded goods line; its fields map one to one onto GoodsInfo in toGoodsInfo, except
     * orderNum, which is not copied.
     */
    public static class AliRefundRecordInfoBean {
        private int count;
        private double salePrice;
        private String orderNum;
        private String name;
        private String unitName;
        private String weight;
        private String imageUrl;

    }
}
