/*
 * Runs the payment success screen, which shows the amount paid and the delivery time. The time
 * comes from the ExpectedTime extra or, when that is empty, from a payComplete request for the
 * order. Both buttons go through leftClick, which finishes every activity in zhifuSucList,
 * including the cashiers, and posts a sticky RefreshCart event; seeOrder first opens the order
 * detail.
 */
package com.zenratra.huixian.ui.order.zhifu;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.bean.eventbus.RefreshCart;
import com.zenratra.huixian.net.manager.OrderManager;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.PriceUtil;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZhifuSuccessActivity extends BaseDarkActivity {
    /**
     * Holds this screen and the cashier screens, so leftClick can finish all of them at once and
     * then let them go.
     */
    public static List<Activity> zhifuSucList=new ArrayList<>();

    @Override
    public int onLayout() {
        return R.layout.activity_zhifu_success;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        zhifuSucList.add(this);
        // The amount defaults to 0 when the extra is missing.
        double cartPriceSum = getIntent().getDoubleExtra(Contants.CartPriceSum, 0);
        String time = getIntent().getStringExtra(Contants.ExpectedTime);
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price.setText(PriceUtil.toPrice(cartPriceSum));
        if(!TextUtils.isEmpty(time)){
            initTime(time);
        }else {

            String orderNum = getIntent().getStringExtra(Contants.orderNum);
            OrderManager.payComplete(this,orderNum, new NetCallback<PayComplete>() {
                @Override
                public void sucCallback(PayComplete obj) {
                    initTime(obj.expectTime);
                }
                @Override
                public void failCallback() {

                }
            });
        }
    }

    /**
     * Drops the first ten characters, the length of a date like "2019-12-02", and the last three;
     * for example, "2019-12-02 14:30:00" becomes " 14:30". Input shorter than 13 characters makes
     * substring throw.
     */
    private void initTime(String time) {
        int strat = "2019-12-02".length();
        int end = time.length() - ":00".length();
        String s = time.substring(strat, end);
        TextView tv_send_time = (TextView) findViewById(R.id.tv_send_time);
        tv_send_time.setText(s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the instance here means a screen destroyed some other way does not stay in the
        // static list.
        zhifuSucList.remove(this);
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        for (Activity act : zhifuSucList) {
            act.finish();
        }
        zhifuSucList.clear();
        // The event is posted after the screens are finished, and it is sticky, so a cart screen
        // that subscribes later still receives it.
        EventBus.getDefault().postSticky(new RefreshCart("支付+postSticky"));
    }

    /**
     * These handlers take a View so the layout can bind them as click handlers; the detail screen
     * is started before leftClick finishes this one.
     */
    public void seeOrder(View view){
        String orderNum = getIntent().getStringExtra(Contants.orderNum);
        ActivityUtil.toOrderDetailActivity(this,orderNum);
        leftClick();
    }

    public void toHome(View view){
        leftClick();
    }

    /**
     * The Gson target for the payComplete reply; only expectTime is read.
     */
    public class PayComplete {
        String expectTime;
    }
}
