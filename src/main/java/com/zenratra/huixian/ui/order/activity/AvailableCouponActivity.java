/*
 * Lists the coupons passed in as JSON and returns the one the user taps, or null when rightClick
 * fires, as result code 1 with the coupon JSON under Contants.json.
 */
package com.zenratra.huixian.ui.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.bean.Coupon;
import com.zenratra.huixian.ui.my.adapter.CouponAdapter;
import com.zenratra.huixian.util.Contants;

import java.util.ArrayList;
import java.util.List;

public class AvailableCouponActivity extends BaseDarkActivity implements BaseQuickAdapter.OnItemClickListener {

    private List<Coupon> couponList;

    @Override
    public int onLayout() {
        return R.layout.activity_available_coupon;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String json = getIntent().getStringExtra(Contants.json);
        couponList = GsonUtils.fromJson(json, GsonUtils.getListType(Coupon.class));
        List<Object> datas = new ArrayList<>();
        // Each coupon is marked status 1 and handed to CouponAdapter as its JSON string; the same
        // objects stay in couponList, so a picked coupon is returned with status 1.
        for (Coupon coup : couponList) {
            coup.status = 1;
            datas.add(GsonUtils.toJson(coup));
        }

        LogUtils.i("dev-local-->" + GsonUtils.toJson(datas));

        LogUtils.i("dev---net-->" + GsonUtils.toJson(couponList));


        RecyclerView rvGoodsInfo = findViewById(R.id.rv_recycler);
        rvGoodsInfo.setLayoutManager(new LinearLayoutManager(this));
        rvGoodsInfo.setAdapter(new CouponAdapter(datas, this));
    }


    @Override
    protected void rightClick() {
        super.rightClick();
        toConfirm(null);
    }

    private void toConfirm(String coupon) {
        // This intent is only result data for setResult and is never started; the caller receives
        // it in onActivityResult.
        Intent intent = new Intent(this, OrderConfirmActivity.class);
        intent.putExtra(Contants.json, coupon);
        setResult(1, intent);
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes couponList directly, which lines up one to one with the datas list
        // shown by the adapter.
        String coupon = GsonUtils.toJson(couponList.get(position));
        toConfirm(coupon);
    }


}
