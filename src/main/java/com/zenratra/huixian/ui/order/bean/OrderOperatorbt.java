/*
 * Decides which action buttons in one order row are shown and what each does, based on the order's
 * status. The caller registers every button with addView and an action code, then calls invoke,
 * which hides them all and re-shows and wires only the ones that suit the current status. The
 * click handlers open the refund, refund-detail or review screens, show a cancel-reason popup, or
 * request a re-purchase. For an unpaid order, payHandle runs a countdown on the pay button and
 * cancels the order with a timeout reason once 30 minutes have passed. A successful cancel posts a
 * sticky OrderList event.
 */
package com.zenratra.huixian.ui.order.bean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.eventbus.BuyAgain;
import com.zenratra.huixian.bean.eventbus.OrderList;
import com.zenratra.huixian.bean.eventbus.RefreshCart;
import com.zenratra.huixian.click.ImmediatePaymentClick;
import com.zenratra.huixian.net.manager.GoodsManager;
import com.zenratra.huixian.net.manager.OrderManager;
import com.zenratra.huixian.ui.dialog.HuiHuiDialog;
import com.zenratra.huixian.ui.order.activity.RefundDetailActivity;
import com.zenratra.huixian.ui.order.activity.TuiKuanActivity;
import com.zenratra.huixian.ui.order.pinglun.activity.OrderPingJiaActivity;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.comm.CodeUtil;
import com.zenratra.uilibrary.util.HuiHuiPopup;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderOperatorbt {
    /**
     * Button to action code; each button is handled on its own, so the HashMap's iteration order
     * does not matter.
     */
    Map<View, Integer> operatorBt = new HashMap<>();
    BaseOrder baseOrder;

    public OrderOperatorbt(CenterOrder item) {
        // The status is read from the given item each time it is asked for, and the JSON is built
        // at that moment, so changes made to the item before invoke are seen.
        baseOrder = new BaseOrder() {

            @Override
            public int getOrderStatus() {
                return item.order_stauts;
            }

            @Override
            public String getOrderJson() {
                return GsonUtils.toJson(item);
            }
        };
    }

    public void addView(View v, int val) {
        operatorBt.put(v, val);
    }

    /**
     * Action codes share one space with the CenterOrder constants used as actions (Tobe_Paid for
     * pay, CANCEL for cancel), so a new code must not equal 1 or 8.
     */
    public static final int EVALUATE = 14;
    public static final int BUG_AGIN = 11;
    public static final int REFUND = 13;

    public void invoke() {
        String json = baseOrder.getOrderJson();
        // Parsing the JSON back gives the click listeners their own CenterOrder taken when invoke
        // runs.
        CenterOrder item = GsonUtils.fromJson(json, CenterOrder.class);

        for (View v : operatorBt.keySet()) {
            // Every button starts hidden, so a recycled row keeps no button that the current
            // status does not allow.
            v.setVisibility(View.GONE);
            int action = operatorBt.get(v);
            // E.g. status 3 with REFUND and BUG_AGIN buttons registered shows both, while a button
            // registered as Tobe_Paid stays hidden.
            switch (baseOrder.getOrderStatus()) {
                case CenterOrder.Tobe_Paid:
                    if (action == CenterOrder.Tobe_Paid) {
                        // Starts the payment countdown on this button's text; it can cancel the
                        // order by itself when time runs out.
                        payHandle((TextView) v, item.creatAt, item.orderNum);
                        v.setOnClickListener(new ImmediatePaymentClick(item));
                        v.setVisibility(View.VISIBLE);
                    }
                    if (action == CenterOrder.CANCEL) {
                        v.setOnClickListener(new CancelOrderClick(item));
                        v.setVisibility(View.VISIBLE);
                    }
                    break;
                case CenterOrder.Paid_SUC:
                case CenterOrder.PICKING:
                case CenterOrder.PICK_SUC:
                    if (action == REFUND) {
                        // a recycled row may still read 查看退款
                        ((TextView) v).setText("申请退款");
                        v.setOnClickListener(new TuiKuanClick(item));
                        v.setVisibility(View.VISIBLE);
                    }
                    if (action == BUG_AGIN) {
                        v.setOnClickListener(new PurchaseClick(item));
                        v.setVisibility(View.VISIBLE);
                    }
                    break;
                case CenterOrder.SENDING:
                    if (action == BUG_AGIN) {
                        v.setOnClickListener(new PurchaseClick(item));
                        v.setVisibility(View.VISIBLE);
                    }
                    break;
                case CenterOrder.SEND_SUC:
                case CenterOrder.PINGLUN_ING:
                    if (action == BUG_AGIN) {
                        v.setOnClickListener(new PurchaseClick(item));
                        v.setVisibility(View.VISIBLE);
                    }
                    if (action == EVALUATE) {
                        v.setOnClickListener(new PinlunShaiTuClick(item));
                        v.setVisibility(View.VISIBLE);
                    }
                    break;
                // Covers codes 8 to 12 and any unknown code: buy-again is shown for all of them,
                // and initRefund adds the refund button only for 10, 11 and 12.
                default:
                    if (action == BUG_AGIN) {
                        v.setOnClickListener(new PurchaseClick(item));
                        v.setVisibility(View.VISIBLE);
                    }
                    initRefund(action, v);
                    break;
            }
        }
    }

    /**
     * E.g. status 12 with action REFUND sets the view-refund label and opens the refund detail;
     * with status 9 the button stays hidden.
     */
    private void initRefund(int action, View v) {
        if ((baseOrder.getOrderStatus() == CenterOrder.REFUND_ING ||
                baseOrder.getOrderStatus() == CenterOrder.REFUND_SUC
                || baseOrder.getOrderStatus() == CenterOrder.REFUND_FAIL) && action == REFUND) {
            ((TextView) v).setText("查看退款");
            String json = baseOrder.getOrderJson();
            CenterOrder item = GsonUtils.fromJson(json, CenterOrder.class);
            v.setOnClickListener(new TuiKuanLookClick(item));
            v.setVisibility(View.VISIBLE);
        }
    }


    private class CancelOrderClick implements View.OnClickListener {
        CenterOrder item;

        public CancelOrderClick(CenterOrder item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The popup binds its layout through CancelOperator, which holds the order number to
            // cancel.
            HuiHuiPopup.createPopup(v.getContext(), R.layout.pop_order_cancel, new CancelOperator(item.orderNum));
        }
    }

    /**
     * Binds the same click handling whether it is shown as a popup or a dialog. ids and causes are
     * parallel arrays: tapping ids[i] picks causes[i], so both must keep the same length and
     * order.
     */
    private class CancelOperator implements HuiHuiPopup.PopupUi, View.OnClickListener, HuiHuiDialog.DialogUi {
        private PopupWindow popupWindow;
        private int[] ids = {R.id.lin1, R.id.lin2, R.id.lin3, R.id.lin4, R.id.lin5, R.id.lin6};
        private String[] causes = {"运费问题", "重复购买", "收货人信息有误", "我不想买了", "忘记使用优惠券", "其他"};
        /**
         * Stays null until a reason row is tapped.
         */
        private String currenSel;
        private String orderNum;
        Dialog dialog;

        public CancelOperator(String orderNum) {
            this.orderNum = orderNum;
        }

        @Override
        public void convert(BaseViewHolder helper, Dialog dialog) {
            this.dialog = dialog;
            helper.getView(R.id.view_override).setOnClickListener(this);
            for (int id : ids) {
                helper.getView(id).setOnClickListener(this);
            }
            helper.getView(R.id.lin_cancel).setOnClickListener(this);
        }

        @Override
        public void convert(BaseViewHolder helper, PopupWindow dialog) {
            this.popupWindow = dialog;
            helper.getView(R.id.view_override).setOnClickListener(this);
            for (int id : ids) {
                helper.getView(id).setOnClickListener(this);
            }
            helper.getView(R.id.lin_cancel).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // E.g. tapping lin4 matches i = 3 and selects the fourth cause; the overlay and
            // lin_cancel match no id.
            for (int i = 0; i < ids.length; i++) {
                if (v.getId() == ids[i]) {
                    currenSel = causes[i];
                }
            }
            // Without a chosen reason, the tap only closes the popup and no cancel request is
            // sent.
            if (!TextUtils.isEmpty(currenSel)) {
                cancelOrder(v.getContext(), orderNum, currenSel);
            }

            // Only the form that was bound has a non-null field, so only that one is closed.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * context must be an Activity, since it is cast to one. A sticky post means list screens
     * opened later still get the refresh; failures are ignored.
     */
    public static void cancelOrder(Context context, String orderNum, String reason) {
        OrderManager.cancelOrder(((Activity) context), orderNum, reason, new NetCallback<String>() {
            @Override
            public void sucCallback(String net) {
                EventBus.getDefault().postSticky(new OrderList());
            }

            @Override
            public void failCallback() {

            }
        });
    }


    public static void payHandle(TextView v, String creatAt, String orderNum) {

        String nowTImestr = TimeUtils.getNowString();
        // Minutes from creatAt to now, with both strings parsed in TimeUtils' default time format.
        long minutesPassed = TimeUtils.getTimeSpan(nowTImestr, creatAt, TimeConstants.MIN);
        Context context = v.getContext();
        LogUtils.i("sunny--OrderOperatorbt--orderNum-->" + orderNum + "--已过-->" + minutesPassed + "分钟");

        // E.g. an order made 12 minutes ago passes 18 to the countdown; exactly 30 minutes still
        // takes the else branch with 0.
        if (minutesPassed > 30) {
            cancelOrder(context, orderNum, "支付超时");
        } else {
            long time = 30 - minutesPassed;
            CodeUtil codeUtil = new CodeUtil(v);
            codeUtil.sendCodeSuc((int) time);
            codeUtil.addCountdownListener(new CodeUtil.Countdown() {
                @Override
                public void countDownOver() {
                    cancelOrder(context, orderNum, "支付超时");
                }
            });
        }
    }

    private class TuiKuanClick implements View.OnClickListener {
        CenterOrder item;

        public TuiKuanClick(CenterOrder item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The refund form gets the order number, amount paid and payment type under the
            // Contants keys.
            Bundle bundle = new Bundle();
            bundle.putString(Contants.orderNum, item.orderNum);
            bundle.putDouble(Contants.arg, item.pay_money);
            bundle.putInt(Contants.arg2, item.pay_type);
            ActivityUtil.startActivity(v.getContext(), bundle, TuiKuanActivity.class);
        }
    }


    private class PurchaseClick implements View.OnClickListener {
        CenterOrder item;

        public PurchaseClick(CenterOrder item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // On success the hosting Activity is finished, and 50 ms later BuyAgain is posted, the
            // cart is marked changed and a sticky RefreshCart is posted; the context must be an
            // Activity.
            GoodsManager.againBuy(v.getContext(), item.orderNum, new NetCallback<String>() {
                @Override
                public void sucCallback(String net) {
                    ((Activity) v.getContext()).finish();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new BuyAgain());
                            GoodsCart.setGoodsChange(true);
                            EventBus.getDefault().postSticky(new RefreshCart());
                        }
                    }, 50);
                }

                @Override
                public void failCallback() {

                }
            });

        }
    }

    private class PinlunShaiTuClick implements View.OnClickListener {
        CenterOrder item;

        public PinlunShaiTuClick(CenterOrder item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The review screen receives only the order number, under ActivityUtil.INTENT_PARAM.
            bundle.putString(ActivityUtil.INTENT_PARAM, item.orderNum);
            ActivityUtil.startActivity(v.getContext(), bundle, OrderPingJiaActivity.class);
        }
    }

    private class TuiKuanLookClick implements View.OnClickListener {
        CenterOrder item;

        public TuiKuanLookClick(CenterOrder item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The refund detail screen receives only the order number and loads the rest from it.
            Bundle bundle = new Bundle();
            bundle.putString(Contants.orderNum, item.orderNum);
            ActivityUtil.startActivity(v.getContext(), bundle, RefundDetailActivity.class);
        }
    }
}
