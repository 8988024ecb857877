/*
 * Shows the refund details for one order. The order number comes from the launching Intent and is
 * sent through OrderManager.refundInfo. When the reply arrives, the same RefundInfo fills the
 * header (goods list, refund reason, order number) and picks which fragment to place in R.id.tb.
 * That fragment gets the info again as a JSON string. A failed request leaves the screen unfilled.
 */
package com.zenratra.huixian.ui.order.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.net.manager.OrderManager;
import com.zenratra.huixian.ui.dialog.PhoneDialog;
import com.zenratra.huixian.ui.order.bean.CenterOrder;
import com.zenratra.huixian.ui.order.bean.RefundInfo;
import com.zenratra.huixian.ui.order.fragment.RefundDetailSUCFragment;
import com.zenratra.huixian.ui.order.fragment.RefundIngFragment;
import com.zenratra.huixian.util.Contants;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.List;

public class RefundDetailActivity extends BaseDarkActivity {

    @Override
    public int onLayout() {
        return R.layout.activity_refund_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The launching Intent must carry extras holding Contants.orderNum, because getExtras() is
        // dereferenced directly here.
        String orderNum = getIntent().getExtras().getString(Contants.orderNum);
        OrderManager.refundInfo(this, orderNum, new NetCallback<RefundInfo>() {
            @Override
            public void sucCallback(RefundInfo obj) {
                initView(obj);
                // The header views are filled before the fragment is committed, so both parts of
                // the screen come from the same reply object.
                toFragment(obj.getStatus(), obj);
            }

            @Override
            public void failCallback() {
            }
        });
    }

    /**
     * Only CenterOrder.REFUND_SUC gets the success fragment; every other status value, including
     * unknown ones, falls through to the in-progress fragment.
     */
    private void toFragment(int status, RefundInfo obj) {
        switch (status) {
            case CenterOrder.REFUND_SUC:
                toRefundSUCFragment(obj);
                break;
            default:
                toRefundIngFragment(obj);
                break;
        }
    }

    private void toRefundIngFragment(RefundInfo obj) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // The fragment receives the RefundInfo serialized as JSON, so it depends on RefundInfo's
        // fields staying Gson-serializable.
        RefundIngFragment refundIngFragment = RefundIngFragment.newInstance(GsonUtils.toJson(obj));
        // replace rather than add, so a second reply swaps out the fragment in R.id.tb instead of
        // stacking another on top.
        transaction.replace(R.id.tb, refundIngFragment);
        // 回复可能在界面退到后台、状态已保存之后才到
        transaction.commitAllowingStateLoss();
    }

    private void toRefundSUCFragment(RefundInfo obj) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        RefundDetailSUCFragment refundSucFragment = RefundDetailSUCFragment.newInstance(GsonUtils.toJson(obj));
        transaction.replace(R.id.tb, refundSucFragment);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Runs on each successful reply and builds a fresh adapter from obj.toGoodsInfo() every time.
     * Nested scrolling is turned off so the list scrolls with its enclosing layout rather than on
     * its own.
     */
    private void initView(RefundInfo obj) {
        String refundReason = obj.getRefundReason();
        String orderNum = obj.getOrderNum();
        BaseQuickAdapter<GoodsInfo, BaseViewHolder> baseQuickAdapter = new OrderGoodsListAdapter(R.layout.item_order_goods, obj.toGoodsInfo());
        RecyclerView recyclerView = findViewById(R.id.rv_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(baseQuickAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        ((TextView) findViewById(R.id.tv_cause)).setText(refundReason);
        ((TextView) findViewById(R.id.tv_order_id)).setText(orderNum);

    }


    @Override
    protected void rightClick() {
        // The toolbar's right-hand action opens the phone dialog for this screen.
        PhoneDialog.call(this);
    }

    /**
     * Binds the refunded goods rows; the super call always uses R.layout.item_order_goods.
     */
    public class OrderGoodsListAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
        public OrderGoodsListAdapter(int item_order_goods, List<GoodsInfo> goodsInfos) {
            super(R.layout.item_order_goods, goodsInfos);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsInfo item) {
            // The weight and unit are appended only when weight is non-empty, e.g. name "Apple",
            // weight "500", unitName "g" gives "Apple 500g".
            String showName = item.name;
            if (!TextUtils.isEmpty(item.weight)) {
                showName += " " + item.weight + item.unitName;
            }
            helper.setText(R.id.tv_name, showName)
                    .setText(R.id.tv_low_price, "¥" + item.getPrice());

            String str = "x" + item.gouWucheCount;
            helper.setText(R.id.tv_count, str);
            // A count of 0 hides the "x0" label, and an empty price hides the "¥" label, so
            // neither shows a bare placeholder.
            helper.setVisible(R.id.tv_count, item.gouWucheCount != 0);
            helper.setVisible(R.id.tv_low_price, !TextUtils.isEmpty(item.getPrice()));

            // The price color is set on every bind because a recycled row view could otherwise
            // keep a color from its earlier binding.
            helper.setTextColor(R.id.tv_low_price, Color.parseColor("#333333"));

            ImageView imageView = helper.getView(R.id.iv_image);
            // The same default image serves as both placeholder and error image, so a missing or
            // failed URL still leaves a picture in the row.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.defalut_load).error(R.mipmap.defalut_load);
            Glide.with(imageView.getContext()).load(item.imgUrl).apply(options).into(imageView);
        }
    }

}
