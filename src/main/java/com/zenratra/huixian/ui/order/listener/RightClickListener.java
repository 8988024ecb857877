/*
 * Handles a tap like LeftClickListener but ends on the refund detail screen. It finishes every
 * activity in ApplyRefundActivity.refundAct and the activity hosting the tapped view. After 100 ms
 * it starts RefundDetailActivity with the stored order number under Contants.orderNum and posts a
 * sticky OrderList event.
 */
package com.zenratra.huixian.ui.order.listener;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.zenratra.huixian.bean.eventbus.OrderList;
import com.zenratra.huixian.ui.order.activity.ApplyRefundActivity;
import com.zenratra.huixian.ui.order.activity.RefundDetailActivity;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.comm.ContentDialog;

import org.greenrobot.eventbus.EventBus;

public class RightClickListener implements View.OnClickListener {
    ContentDialog simpleDialog;
    private String orderNum;

    public RightClickListener(ContentDialog simpleDialog, String orderNum) {
        this.simpleDialog = simpleDialog;
        this.orderNum = orderNum;
    }

    @Override
    public void onClick(final View view) {
        for (Activity activity : ApplyRefundActivity.refundAct) {
            activity.finish();
        }
        ((Activity) view.getContext()).finish();
        // The Handler is created on the thread running onClick, so the delayed launch and the
        // event post both run on that thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString(Contants.orderNum, orderNum);
                ActivityUtil.startActivity(view.getContext(), bundle, RefundDetailActivity.class);
                EventBus.getDefault().postSticky(new OrderList());
            }
        }, 100);
    }
}
