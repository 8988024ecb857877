/*
 * Turns an order detail and its item list into display rows: labelled info rows, GoodsInfo items,
 * fee rows ending in a total, a status title and a reason text. Every public method reads
 * orderDetails, and toGoodsInfoList and getCountWeight also loop over orderDetailGoods. Both must
 * be set before those calls, because a null one throws NullPointerException.
 */
package com.zenratra.huixian.net.bean;

import android.text.TextUtils;

import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.bean.OrderInfo1;
import com.zenratra.huixian.bean.OrderInfo3;
import com.zenratra.huixian.util.PriceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetOrderDetail {
    private OrderDetails orderDetails;//列表1
    private List<OrderGoods> orderDetailGoods;//列表2

    /**
     * goodsId 商品id（非goods_code）
     * goodsCode 商品code
     * refundStatus 商品退款状态
     * imageUrl 主图
     * goodsName 商品名
     * salePrice 售价
     * unitName 单位
     * weight 规格说明
     * count
     */
    private class OrderGoods {
        private String goodsId;
        private String goodsCode;
        private int refundStatus;
        private String imageUrl;
        private String goodsName;
        private double salePrice;
        private String unitName;
        /**
         * Kept as text but parsed as a number by getCountWeight, so it must hold numeric text for
         * that method to work.
         */
        private String weight;
        private int count;
    }

    /**
     * addressName 订单收件人
     * addressPhone 订单收件人电话
     * addressRegion 订单收件人地址-小区
     * doorNumber 订单收件人地址-门牌号
     * expectedTime 预期到达时间
     * payType 支付方式
     * creatAt 下单时间
     * invoicePayable 1-发票抬头
     * userContent 备注
     * status 订单状态
     * supplierName 供应商名称
     * supplierImg 供应商照片
     * deliveryName 快递员
     * deliveryPhone 快递员电话
     * count 商品总件数
     * weight 商品总重量
     * unitName 单位
     * orderNum 订单号
     * cancelReason 取消原因
     * completeReason 完成原因
     * countSum 合计金额
     * sendPrice 基础配送费
     * packPrice 包装费
     * weightPrice 加重费
     */
    private class OrderDetails {
        private String addressName;
        private String addressPhone;
        private String addressRegion;
        private String doorNumber;
        private String street;
        private String expectedTime;
        private int payType;
        private String creatAt;
        private String invoicePayable;
        private String userContent;
        private int status;
        private String supplierName;
        private String supplierImg;
        private String deliveryName;
        private String deliveryPhone;
        private int count;
        private String weight;
        private String unitName;
        private String orderNum;
        private String cancelReason;
        private String completeReason;
        private double countSum;
        private double sendPrice;//基础配送费
        private double packPrice;//包装费
        private double weightPrice;//加重费
    }

    //订单信息
    public List<OrderInfo1> getOrderInfo() {

        // Rows are added in a fixed order, and that order is the display order. Each row is an
        // OrderInfo1 of label and value.
        List<OrderInfo1> tmp = new ArrayList<>();
        tmp.add(new OrderInfo1("订单编号", orderDetails.orderNum));
        tmp.add(new OrderInfo1("收货人", orderDetails.addressName));
        tmp.add(new OrderInfo1("手机号码", orderDetails.addressPhone));

        // Joins region, street and door number with single spaces. String concatenation turns a
        // null part into the text null, e.g. region A, no street, door 3 gives "A null 3".
        String address = orderDetails.addressRegion + " " + orderDetails.street + " " + orderDetails.doorNumber;
        tmp.add(new OrderInfo1("收货地址", address));
        // A null or empty expected time falls back to "暂无", and the remark below does the same.
        String expectedTime = !TextUtils.isEmpty(orderDetails.expectedTime) ? orderDetails.expectedTime : "暂无";
        tmp.add(new OrderInfo1("预计送达时间", expectedTime));
        // The delivery and payment rows are fixed texts, so the payType field is not read here.
        tmp.add(new OrderInfo1("配送方式", "配送"));
        tmp.add(new OrderInfo1("支付方式", "在线支付"));
        tmp.add(new OrderInfo1("下单时间", orderDetails.creatAt));
        // Only the exact value "1" shows "是"; any other value, or none, shows "无".
        String invoicePayable = "1".equals(orderDetails.invoicePayable) ? "是" : "无";
        tmp.add(new OrderInfo1("发票抬头", invoicePayable));
        String userContent = !TextUtils.isEmpty(orderDetails.userContent) ? orderDetails.userContent : "暂无";
        tmp.add(new OrderInfo1("备注", userContent));
        return tmp;
    }

    //商品
    public List<GoodsInfo> toGoodsInfoList() {

        // Builds one GoodsInfo per item in list order. refundStatus goes into status and count
        // into gouWucheCount.
        List<GoodsInfo> list = new ArrayList<>();
        for (OrderGoods obj : orderDetailGoods) {
            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.id = obj.goodsId;
            goodsInfo.code = obj.goodsCode;
            goodsInfo.status = obj.refundStatus;
            goodsInfo.imgUrl = obj.imageUrl;
            goodsInfo.name = obj.goodsName;
            goodsInfo.salePrice = obj.salePrice;
            goodsInfo.unitName = obj.unitName;
            goodsInfo.gouWucheCount = obj.count;
            goodsInfo.weight = obj.weight;
            goodsInfo.unitName = obj.unitName;
            list.add(goodsInfo);
        }
        return list;
    }


    public List<Object> getOrder() {
        List<Object> tmp = new ArrayList<>();
        // Three fee rows are formatted by PriceUtil.toPrice with a "¥" prefix, then an OrderInfo3
        // carries countSum as the total. The list is typed List<Object> because it mixes the two
        // row types.
        tmp.add(new OrderInfo1("基础配送费", "¥" + PriceUtil.toPrice(orderDetails.sendPrice)));
        tmp.add(new OrderInfo1("包装费", "¥" + PriceUtil.toPrice(orderDetails.packPrice)));
        tmp.add(new OrderInfo1("加重费", "¥" + PriceUtil.toPrice(orderDetails.weightPrice)));
        tmp.add(new OrderInfo3(0, orderDetails.countSum));
        return tmp;
    }


    public double getYingFu() {
        // Same countSum value that getOrder puts into its closing OrderInfo3 row.
        return orderDetails.countSum;
    }

    public String getSupplierName() {
        return orderDetails.supplierName;
    }

    public String getSupplierImg() {
        return orderDetails.supplierImg;
    }

    public String getDeliveryName() {
        return orderDetails.deliveryName;
    }

    public String getDeliveryPhone() {
        return orderDetails.deliveryPhone;
    }

    public int getStauts() {
        return orderDetails.status;
    }

    public String getCountWeight() {

        double weight = 0;
        // Sums each item's numeric weight times its count, e.g. weights "0.5" and "2" with counts
        // 2 and 1 give 3.0. Double.valueOf throws NumberFormatException on non-numeric text and
        // NullPointerException on null.
        for (OrderGoods obj : orderDetailGoods) {

            weight += Double.valueOf(obj.weight) * obj.count;
        }
        // The piece count comes from orderDetails.count, not from the items, and the weight prints
        // in Double's default form, e.g. "共3件/3.0kg".
        return "共" + orderDetails.count + "件/" + weight + "kg";
    }

    /**
     * Status 8 gives cancelReason, 6, 7 or 9 give completeReason; any other status returns null.
     */
    public String getReason() {

        String reason = null;
        if (orderDetails.status == 8) {
            reason = orderDetails.cancelReason;
        } else if (orderDetails.status == 9 || orderDetails.status == 7 || orderDetails.status == 6) {
            reason = orderDetails.completeReason;
        }
        return reason;
    }

    /**
     * 1 is awaiting payment, 2 to 4 preparing, 5 delivering, 8 cancelled; every other value,
     * including 6, 7 and 9, falls through to completed.
     */
    public String getTitle() {
        int payStauts = orderDetails.status;
        return payStauts == 1 ? "订单待支付" : payedMap(payStauts) ? "商品准备中" : payStauts == 5 ? "配送中" : payStauts == 8 ? "订单已取消" : "订单已完成";
    }

    /**
     * Builds a new map on every call and uses only its keys, so it returns true exactly for 2, 3
     * and 4; the empty-string values are never read.
     */
    private boolean payedMap(int payStauts) {
        Map<Integer, String> payedMap = new HashMap<>();
        payedMap.put(2, "");
        payedMap.put(3, "");
        payedMap.put(4, "");

        return payedMap.containsKey(payStauts);
    }
}
