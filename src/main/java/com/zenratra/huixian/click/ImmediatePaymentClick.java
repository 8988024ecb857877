/*
 * Click listener that opens the cashier screen for one order. On click it copies the order's pay
 * amount, order number and creation time into a Bundle and starts CashierActivity with it.
 */
package com.zenratra.huixian.click;

import android.os.Bundle;
import android.view.View;

import com.zenratra.huixian.ui.order.bean.CenterOrder;
import com.zenratra.huixian.ui.order.zhifu.CashierActivity;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.jump.ActivityUtil;

public class ImmediatePaymentClick implements View.OnClickListener{

    CenterOrder item;

    public ImmediatePaymentClick(CenterOrder item) {

        this.item=item;

    }

    @Override
    public void onClick(View view) {

        Bundle bundle = new Bundle();
        // The item must be non-null by click time, because its fields are read here and not at
        // construction.
        bundle.putDouble(Contants.CartPriceSum, item.pay_money);
        bundle.putString(Contants.orderNum,item.orderNum);
        bundle.putString(Contants.creatAt,item.creatAt);
        ActivityUtil.startActivity(view.getContext(), bundle, CashierActivity.class);

    }

}
