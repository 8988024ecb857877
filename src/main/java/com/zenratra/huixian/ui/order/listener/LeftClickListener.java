/*
 * Closes the refund flow when this listener's view is tapped. It finishes every activity in
 * ApplyRefundActivity.refundAct and then the activity hosting the tapped view. About 100 ms later
 * it posts a sticky OrderList event, which subscribers that register afterwards still receive.
 */
package com.zenratra.huixian.ui.order.listener;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.zenratra.huixian.bean.eventbus.OrderList;
import com.zenratra.huixian.ui.order.activity.ApplyRefundActivity;
import com.zenratra.uilibrary.comm.ContentDialog;

import org.greenrobot.eventbus.EventBus;

public class LeftClickListener implements View.OnClickListener {
    ContentDialog simpleDialog;
    public LeftClickListener(ContentDialog simpleDialog ) {
        this.simpleDialog = simpleDialog;
    }

    @Override
    public void onClick(View view) {
        for (Activity activity : ApplyRefundActivity.refundAct) {
            activity.finish();
        }
        ((Activity)view.getContext()).finish();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().postSticky(new OrderList());
            }
        } , 100); }
}
