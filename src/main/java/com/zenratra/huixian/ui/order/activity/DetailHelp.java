/*
 * Loads one order's details and drives their display through two callbacks: the host activity,
 * which must implement DetailUI, and an optional state panel registered through addChildView.
 * getOrderDetail stores the response and hands it to DetailUI.updateUI. It then maps the order
 * status to the state views to show, using fixed sets of CenterOrder constants rebuilt on each
 * check.
 */
package com.zenratra.huixian.ui.order.activity;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.net.bean.NetOrderDetail;
import com.zenratra.huixian.net.manager.OrderManager;
import com.zenratra.huixian.ui.order.bean.CenterOrder;
import com.zenratra.huixian.ui.order.bean.OrderBundle;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailHelp {

    AppCompatActivity activity;
    DetailUI detailUI;
    OrderStatelUI orderStatelUI;
    String orderNum;
    NetOrderDetail orderDetail;
    private OrderBundle orderBundle = new OrderBundle();
    private double cartPriceSum;


    public DetailHelp(AppCompatActivity activity, String orderNum) {
        this.activity = activity;
        // The cast throws ClassCastException if the activity does not implement DetailUI.
        this.detailUI = (DetailUI) activity;
        this.orderNum = orderNum;
        orderBundle.orderNum = orderNum;
    }


    /**
     * Must be registered before the detail response arrives; otherwise initOrderState skips the
     * state panel for that load.
     */
    public void addChildView(OrderStatelUI orderStatelUI) {
        this.orderStatelUI = orderStatelUI;
    }

    /**
     * 获得订单详情
     */
    public void getOrderDetail() {
        OrderManager.getOrderDetail(activity, orderNum, new NetCallback<NetOrderDetail>() {
            @Override
            public void sucCallback(NetOrderDetail obj) {
                orderDetail = obj;
                // Keeps the amount payable from the response in cartPriceSum.
                cartPriceSum = obj.getYingFu();
                detailUI.updateUI(obj, null);
                initOrderState(obj);
            }

            @Override
            public void failCallback() {

            }
        });
    }

    private void initOrderState(NetOrderDetail obj) {
        if (orderStatelUI != null) {
            int payStauts = obj.getStauts();
            orderStatelUI.initState(obj.getTitle(), isPopShow(payStauts), payStauts);
            // Cancelled orders show only the cancel reason; every other status shows either the
            // order number or the sign-for view, plus delivery info and the refund entry where
            // they apply.
            if (payStauts == CenterOrder.CANCEL) {
                orderStatelUI.showCancelView(obj.getReason());
            } else {
                // Statuses outside the order-number set, e.g. SEND_SUC, show the reason through
                // showSignFor instead.
                if (isOrderNumShow(payStauts)) {
                    orderStatelUI.showOrderNum(orderNum);
                } else {
                    orderStatelUI.showSignFor(obj.getReason());
                }
                // SENDING is in both this set and the order-number set, so a sending order shows
                // its number and its courier together.
                if (isDelivery(payStauts)) {
                    orderStatelUI.showDelivery(obj.getDeliveryName(), obj.getDeliveryPhone());
                }
                if (payStauts == CenterOrder.PINGLUN_ING) {
                    // The refund entry appears only for the PINGLUN_ING status.
                    orderStatelUI.showRefund(isRefund(obj.toGoodsInfoList()), orderNum, obj.toGoodsInfoList());
                }
            }

        }
    }

    //0可申请中
    private boolean isRefund(List<GoodsInfo> goodsInfos) {
        // Only the first item's status decides: 0 means a refund can be applied for, and an empty
        // list counts as refundable.
        return goodsInfos.size() > 0 ? goodsInfos.get(0).status == 0 : true;
    }

    /**
     * SENDING, SEND_SUC, PINGLUN_ING and PingLun_ORDER turn on the payWayShow flag passed to
     * initState.
     */
    private boolean isPopShow(int payStauts) {
        Map<Integer, String> payedMap = new HashMap<>();
        payedMap.put(CenterOrder.SENDING, "");
        payedMap.put(CenterOrder.SEND_SUC, "");
        payedMap.put(CenterOrder.PINGLUN_ING, "");
        payedMap.put(CenterOrder.PingLun_ORDER, "");
        return payedMap.containsKey(payStauts);
    }

    /**
     * Uses the same four statuses as isPopShow.
     */
    private boolean isDelivery(int payStauts) {
        Map<Integer, String> payedMap = new HashMap<>();
        payedMap.put(CenterOrder.SENDING, "");
        payedMap.put(CenterOrder.SEND_SUC, "");
        payedMap.put(CenterOrder.PINGLUN_ING, "");
        payedMap.put(CenterOrder.PingLun_ORDER, "");
        return payedMap.containsKey(payStauts);
    }

    private boolean isOrderNumShow(int payStauts) {
        Map<Integer, String> payedMap = new HashMap<>();
        payedMap.put(CenterOrder.Tobe_Paid, "");
        payedMap.put(CenterOrder.Paid_SUC, "");
        payedMap.put(CenterOrder.PICKING, "");
        payedMap.put(CenterOrder.PICK_SUC, "");
        payedMap.put(CenterOrder.SENDING, "");
        payedMap.put(CenterOrder.REFUND_ING, "");
        payedMap.put(CenterOrder.REFUND_SUC, "");
        payedMap.put(CenterOrder.REFUND_FAIL, "");
        return payedMap.containsKey(payStauts);
    }


    public interface DetailUI {
        void updateUI(NetOrderDetail obj, Fragment goodsDetailFragment);
    }

    /**
     * Status panel driven by initOrderState: initState is called first on each load, then the show
     * methods chosen by status.
     */
    public interface OrderStatelUI {
        void showOrderNum(String orderNum);

        void showCancelView(String reason);

        void showSignFor(String reason);

        void showDelivery(String name, String mobile);

        void showRefund(boolean isShow, String orderNum, List<GoodsInfo> goodsInfos);

        void initState(String title, boolean payWayShow, int serverStatu);
    }
}
