/*
 * Lets the user pick one refund reason from a fixed list and submit a refund request for an order.
 * Tapping a row records both the selected position in RefundAdapter and the reason text in
 * refundReason. refund() then sends that text with the order number taken from the Intent. A
 * successful reply leads to showCumDialog, which starts the payment-side refund and shows a dialog
 * with the amount. refund() must run first, because it sets the orderNum field that the dialog
 * step reads.
 */
package com.zenratra.huixian.ui.order.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseBackActivity;
import com.zenratra.huixian.net.manager.OrderManager;
import com.zenratra.huixian.ui.order.listener.LeftClickListener;
import com.zenratra.huixian.ui.order.listener.RightClickListener;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.PriceUtil;
import com.zenratra.uilibrary.comm.ContentDialog;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.ArrayList;
import java.util.List;

public class TuiKuanActivity extends BaseBackActivity implements BaseQuickAdapter.OnItemClickListener {

    RefundAdapter baseQuickAdapter;
    /**
     * Stays null until a row is tapped, and refund() checks for exactly this case.
     */
    String refundReason;
    /**
     * Set only inside refund() and read later by showCumDialog, so that method is valid only after
     * refund() has run.
     */
    private String orderNum;

    @Override
    public int onLayout() {
        return R.layout.activity_kuikuan;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        RecyclerView recyclerView = findViewById(R.id.rv_recycler);
        baseQuickAdapter = new RefundAdapter(R.layout.item_refund_txt, getReasons());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(this);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        // -1 never equals an adapter position, so every row starts with the unselected icon.
        baseQuickAdapter.setSelPostion(-1);
    }

    public void refund(View view) {
        // With no reason chosen, only a toast appears and no request is sent.
        if (TextUtils.isEmpty(refundReason)) {
            ToastUtils.showLong("请选择原因");
        } else {

            Bundle bundle = getIntent().getExtras();
            // The order number is read fresh from the Intent on each submit and stored in the
            // field for the success path.
            orderNum = bundle.getString(Contants.orderNum);
            OrderManager.applyRefund(this, orderNum, refundReason,
                    new NetCallback<String>() {
                        @Override
                        public void sucCallback(String obj) {
                            showCumDialog();
                        }

                        @Override
                        public void failCallback() {
                        }
                    });
        }
    }

    private void showCumDialog() {

        // Contants.arg2 carries the pay type as an int and Contants.arg carries the amount as a
        // double. A missing key yields 0 for either one.
        int payType = getIntent().getExtras().getInt(Contants.arg2);
        // The refund call is made before the dialog is built, and its result is not awaited here.
        OrderManager.refund(this, payType, orderNum);

        double price = getIntent().getExtras().getDouble(Contants.arg);
        // The amount is formatted with PriceUtil.toPrice before it is placed in the message.
        String tip = "您有一笔" + PriceUtil.toPrice(price) + "元的退款，预计1-3个工作日内到账。";

        ContentDialog simpleDialog = new ContentDialog(this);
        simpleDialog.setContent(tip).setRight("去看看").setLeft("知道了");
        // The right button gets the order number so its listener can act on this order; the left
        // listener only receives the dialog.
        simpleDialog.setRightClickListener(new RightClickListener(simpleDialog, orderNum));
        simpleDialog.setLeftClickListener(new LeftClickListener(simpleDialog));
        simpleDialog.show();
    }


    /**
     * Builds a new list of six fixed reasons on each call. The chosen string itself is what gets
     * sent as the refund reason.
     */
    public List<String> getReasons() {
        List<String> stringList = new ArrayList<>();
        stringList.add("商品不想买了");
        stringList.add("忘记使用优惠券/积分");
        stringList.add("收货地址填错了");
        stringList.add("商品买错/买多/买少了");
        stringList.add("配送太慢");
        stringList.add("其他");
        return stringList;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Each tap replaces the earlier choice, both in the adapter's highlight and in the stored
        // reason text.
        baseQuickAdapter.setSelPostion(position);
        refundReason = baseQuickAdapter.getData().get(position);
    }

    private class RefundAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public RefundAdapter(int item_layout, List<String> objs) {
            super(item_layout, objs);
        }

        /**
         * The highlighted row's position. Rows compare their own adapter position against it when
         * bound.
         */
        int postion;

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_cause, item);
            // getAdapterPosition is the row's current position in the adapter, so it matches the
            // indexes passed to setSelPostion from onItemClick.
            int index = helper.getAdapterPosition();
            helper.setImageResource(R.id.tv_sel, postion == index ? R.mipmap.map_sel : R.mipmap.un_all_sel);
        }

        public void setSelPostion(int selPostion) {
            this.postion = selPostion;
            // Every row is rebound, so the row that was highlighted before switches back to the
            // unselected icon.
            notifyDataSetChanged();
        }
    }

}
