/*
 * Shows an existing order and lets the user cancel or delete it. initData registers this activity
 * in two static lists, puts an OrderStateFragment into the tb container, and passes it to a
 * DetailHelp created with this activity as its DetailUI and the order number; then it asks
 * DetailHelp for the detail. updateUI fills the supplier header, goods summary, cost list and info
 * list, and swaps in a new state fragment when it is given one. The goods area switches between a
 * collapsed and an expanded fragment, and each new fragment receives the goods list as JSON.
 * Cancelling or deleting the order calls OrderManager and, on success, finishes the screen and
 * posts a sticky OrderList event.
 */
package com.zenratra.huixian.ui.order.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseBackActivity;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.bean.OrderInfo1;
import com.zenratra.huixian.bean.eventbus.OrderList;
import com.zenratra.huixian.net.bean.NetOrderDetail;
import com.zenratra.huixian.net.manager.OrderManager;
import com.zenratra.huixian.ui.dialog.PhoneDialog;
import com.zenratra.huixian.ui.order.adapter.OrderGoodsAdapter;
import com.zenratra.huixian.ui.order.fragment.ConfirmPackUpFragment;
import com.zenratra.huixian.ui.order.fragment.ConfirmSpreadFragment;
import com.zenratra.huixian.ui.order.fragment.OrderStateFragment;
import com.zenratra.huixian.ui.order.zhifu.ZhifuSuccessActivity;
import com.zenratra.huixian.util.Contants;
import com.zenratra.uilibrary.comm.ContentDialog;
import com.zenratra.uilibrary.util.UIUtil;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：订单详情
 */

public class OrderDetailActivity extends BaseBackActivity implements View.OnClickListener, DetailHelp.DetailUI {

    /**
     * True while the goods area shows the collapsed fragment, so the first tap expands it.
     */
    private boolean isSpread=true;
    private String orderNum;
    /**
     * Goods list stored by initGoodsInfo; the expand and collapse toggle reuses it instead of
     * fetching again.
     */
    List<GoodsInfo> goodsInfoImgs;

    @Override
    public int onLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ZhifuSuccessActivity.zhifuSucList.add(this);
        ApplyRefundActivity.refundAct.add(this);

        findViewById(R.id.tv_count_weight).setOnClickListener(this);

        // The order number arrives under the Contants.OrderDetail key.
        orderNum=getIntent().getStringExtra(Contants.OrderDetail);

        DetailHelp detailHelp=new DetailHelp(this,orderNum);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        OrderStateFragment fragment = new OrderStateFragment();
        //获取到对应的容器id，将fragment替换进该控件
        transaction.replace(R.id.tb, fragment);
        transaction.commit();
        detailHelp.addChildView(fragment);
        detailHelp.getOrderDetail();
    }


    /**
     * 仓
     */
    private void initCang(String supplierName, String supplierImg) {

        TextView tv_cang = findViewById(R.id.tv_cang);
        tv_cang.setText(supplierName);

        ImageView imageView = findViewById(R.id.iv_image);

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.defalut_load)
                .transforms(new CircleCrop())
                .error(R.mipmap.defalut_load);

        Glide.with(imageView.getContext()).load(supplierImg).apply(options).into(imageView);
    }

    /**
     * 商品
     */
    private void initGoodsInfo(List<GoodsInfo> goodsInfoList,String countWeight) {
        TextView tv_count_weight=findViewById(R.id.tv_count_weight);
        tv_count_weight.setText(countWeight);
        // Uses the parameter directly, so the first collapse does not depend on the field assigned
        // on the next line.
        packUpGoodsList(goodsInfoList);
        this.goodsInfoImgs=goodsInfoList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_count_weight://展开或收起商品
                if (isSpread){

                    isSpread=false;
                    spreadGoodsList(goodsInfoImgs);
                }else {
                    isSpread=true;
                    packUpGoodsList(goodsInfoImgs);
                }
                break;
        }
    }

    /**
     * 收起订单商品
     */
    private void packUpGoodsList(List<GoodsInfo> goodsInfoImgs) {
        UIUtil.setArrow((TextView) findViewById(R.id.tv_count_weight), R.mipmap.arrow_down);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Each toggle builds a fresh fragment from the list serialized as JSON, and replace drops
        // the previous fragment in tb_goods.
        ConfirmPackUpFragment packUpFragment=ConfirmPackUpFragment.newInstance(GsonUtils.toJson(goodsInfoImgs));
        transaction.replace(R.id.tb_goods, packUpFragment);
        transaction.commit();
    }

    /**
     * 展开订单商品
     */
    private void spreadGoodsList(List<GoodsInfo> goodsInfoImgs) {
        // Same steps as packUpGoodsList, but with the up arrow and the expanded fragment.
        UIUtil.setArrow((TextView) findViewById(R.id.tv_count_weight), R.mipmap.arrow_gray_up);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        ConfirmSpreadFragment spreadFragment=ConfirmSpreadFragment.newInstance(GsonUtils.toJson(goodsInfoImgs));
        transaction.replace(R.id.tb_goods, spreadFragment);
        transaction.commit();
    }

    /**
     * 商品费用
     */
    private void initOrderCost(List<Object> orders) {

        RecyclerView rvGoodsInfo1=findViewById(R.id.rv_goods_info);
        rvGoodsInfo1.setLayoutManager(new LinearLayoutManager(this));
        OrderGoodsAdapter adapter1=new OrderGoodsAdapter(orders,this);
        rvGoodsInfo1.setAdapter(adapter1);
        // Lets the list scroll with the page instead of on its own.
        rvGoodsInfo1.setNestedScrollingEnabled(false);
    }

    /**
     * 订单其他信息
     */
    private void initOrderOther(List<OrderInfo1> orderInfos) {
        RecyclerView rvGoodsInfo=findViewById(R.id.rv_goods_info2);
        rvGoodsInfo.setLayoutManager(new LinearLayoutManager(this));
        // Each row binds one key and value pair from OrderInfo1 in convert.
        BaseQuickAdapter<OrderInfo1, BaseViewHolder> baseQuickAdapter = new OrderInfoAdapter(R.layout.item_order_info_key_value,orderInfos);
        rvGoodsInfo.setAdapter(baseQuickAdapter);
        rvGoodsInfo.setNestedScrollingEnabled(false);
    }

    /**
     * 点击右侧按钮，拨打电话
     */
    @Override
    protected void rightClick() {
        PhoneDialog.call(this);
    }


    /**
     * 取消订单
     *  @param cancelReason
     */
    public void cancelOrder(String cancelReason) {
        OrderManager.cancelOrder(this, orderNum, cancelReason, new NetCallback<String>() {
            @Override
            public void sucCallback(String obj) {
                // Closes the detail screen, then posts a sticky OrderList so that an order list
                // subscriber, even one registered later, receives the change.
                finish();
                EventBus.getDefault().postSticky(new OrderList());
            }

            @Override
            public void failCallback() { }
        });
    }

    /**
     * 删除订单
     */
    public void delete() {

        // Asks for confirmation first; only the right-hand button starts the delete request.
        ContentDialog simpleDialog=new ContentDialog(this);
        simpleDialog
                .setContent("确认要删除订单吗？")
                .setRight("删除订单");
        simpleDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog before the request; the request uses the clicked button's
                // context.
                simpleDialog.dismiss();
                OrderManager.delOrder(view.getContext(), orderNum, new NetCallback<String>() {
                    @Override
                    public void sucCallback(String obj) {
                        finish();
                        EventBus.getDefault().postSticky(new OrderList());
                    }

                    @Override
                    public void failCallback() { }
                });
            }
        });
        simpleDialog.show();
    }

    @Override
    public void updateUI(NetOrderDetail obj, Fragment orderStateFragment) {
        initCang(obj.getSupplierName(),obj.getSupplierImg());
        initGoodsInfo(obj.toGoodsInfoList(),obj.getCountWeight());
        initOrderCost(obj.getOrder());
        initOrderOther(obj.getOrderInfo());//订单信息

        // A null fragment keeps the state fragment currently shown.
        if (orderStateFragment!=null){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.tb, orderStateFragment);
            transaction.commit();
        }
    }

    private class OrderInfoAdapter extends BaseQuickAdapter<OrderInfo1, BaseViewHolder> {
        public OrderInfoAdapter(int layoutResId, List<OrderInfo1> orderDetails) {
            super(layoutResId, orderDetails);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderInfo1 item) {
            helper.setText(R.id.tv_key,item.key);
            helper.setText(R.id.tv_value,item.value);
        }

    }

}
