/*
 * Splits an order confirmation into the pieces a confirm screen uses: a UserAddress, a GouWu
 * holding the items, and a mixed row list of fees, coupons and the total. The fee texts come from
 * OrdersBean getters that format to two decimals with half-up rounding. Every method reads orders,
 * and getGouWu also loops over orderGood, so both must be set first.
 */
package com.zenratra.huixian.net.bean;

import com.blankj.utilcode.util.GsonUtils;
import com.zenratra.huixian.bean.Coupon;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.bean.GouWu;
import com.zenratra.huixian.bean.OrderInfo1;
import com.zenratra.huixian.bean.OrderInfo2;
import com.zenratra.huixian.bean.OrderInfo3;
import com.zenratra.huixian.bean.UserAddress;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderConfirm {
    private OrdersBean orders;
    private List<OrderGoodBean> orderGood;
    private int count;

    public UserAddress getUserAddress() {
        UserAddress userAddress = new UserAddress();
        userAddress.address = orders.street;
        userAddress.name = orders.username;
        userAddress.phone = orders.phone;
        // addressId arrives as text; every ".0" in it is removed before parsing, e.g. "12.0" gives
        // 12. Integer.valueOf throws NumberFormatException if the remaining text is not an
        // integer.
        userAddress.setId(Integer.valueOf(orders.addressId.replace(".0", "")));
        return userAddress;
    }

    public GouWu getGouWu() {
        // The supplier id argument is given as an empty string, unlike ShopCart, which passes the
        // real id.
        GouWu gouWu = new GouWu(orders.supplierName, "", orders.supplierImg);
        List<GoodsInfo> goodsInfoList = new ArrayList<>();

        for (OrderGoodBean goods : orderGood) {
            GoodsInfo info = new GoodsInfo();
            // info.id is filled from goodsCode, not from a goods id field.
            info.id = goods.goodsCode;
            info.name = goods.goodsName;
            info.salePrice = goods.salePrice;
            info.imgUrl = goods.imageUrl;
            info.gouWucheCount = goods.count;
            info.unitName = goods.unitName;
            info.weight = goods.weight;
            goodsInfoList.add(info);
        }
        gouWu.goodsInfoList = goodsInfoList;
        // goodsCounts takes the top-level count, not a sum of item counts, and the payable amount
        // takes countSum.
        gouWu.goodsCounts = count;
        gouWu.setYingFu(orders.countSum);
        return gouWu;
    }

    public List<Object> getOrder() {
        List<Object> order = new ArrayList<>();
        order.add(new OrderInfo1("基础配送费", "¥" + orders.getSendPrice()));
        order.add(new OrderInfo1("包装费", "¥" + orders.getPackPrice()));
        order.add(new OrderInfo1("加重费", "¥" + orders.getWeightPrice()));
        // The coupons reach OrderInfo2 as one JSON string made by GsonUtils, not as objects.
        order.add(new OrderInfo2(GsonUtils.toJson(couponList)));
        order.add(new OrderInfo3(0, orders.countSum));

        return order;
    }

    public OrderInfo3 getOrderInfo3() {
        return new OrderInfo3(0, orders.countSum);
    }


    List<Coupon> couponList;

    /**
     * Adds only the three fees and leaves out countSum, e.g. fees 5, 1 and 2 give 8.
     */
    public double calcuPayable() {
        return orders.sendPrice + orders.packPrice + orders.weightPrice;

    }

    public static class OrdersBean {
        private String supplierName;//供应商名称
        private String supplierImg;    //供应商照片
        private Object orders;        //订单号
        private String username;
        private String phone;
        private String addressId;    //地址ID
        private String addressRegion;//小区
        private String doorNumber;   //门牌号
        private String street;      //街道
        private Object supplierId;   //供应商id
        private String payType;     //支付类型
        private double sendPrice;    //配送费
        private double packPrice;    //包装费
        private double weightPrice;   //加重费
        private Object invoicePayable;//发票抬头
        private Object userContent;   //备注
        private Object expectedTime;  //预计到达时间
        private double countSum;       //合计金额
        private Object orderSource;   //订单来源
        private Object creatAt;       //创建时间
        private Object memberId;      //会员id
        private Object id;


        /**
         * Zero returns "0.00" directly. Other values use pattern 0.00 with HALF_UP, e.g. 3.456
         * gives "3.46" and 2.5 gives "2.50". The decimal separator follows the default locale, and
         * a new DecimalFormat is built on each call.
         */
        public String getSendPrice() {
            if (sendPrice == 0) {
                return "0.00";
            } else {
                DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
                df.setRoundingMode(RoundingMode.HALF_UP);
                return df.format(sendPrice);
            }
        }

        public String getPackPrice() {
            if (packPrice == 0) {
                return "0.00";
            } else {
                DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
                df.setRoundingMode(RoundingMode.HALF_UP);
                return df.format(packPrice);
            }
        }

        /**
         * Formats the same way as the other two fee getters. getOrder concatenates the result into
         * text, so the Object return type still yields the formatted string.
         */
        public Object getWeightPrice() {
            if (weightPrice == 0) {
                return "0.00";
            } else {
                DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
                df.setRoundingMode(RoundingMode.HALF_UP);
                return df.format(weightPrice);
            }
        }
    }

    public static class OrderGoodBean {
        private String imageUrl;        //图片
        private String goodsCode;
        private String goodsName;
        private String unitName;
        private double salePrice;         //商品售价
        /**
         * Kept as text and copied unchanged into GoodsInfo.weight.
         */
        private String weight;          //商品规格
        private int count;             //购买件数
    }
}
