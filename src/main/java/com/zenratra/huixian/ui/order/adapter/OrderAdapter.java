/*
 * Binds one order card per CenterOrder in an order list. Each card shows a circle-cropped store
 * image, the store name, the status text and a count-and-amount summary. The five action buttons
 * are handed to OrderOperatorbt together with their action codes. Tapping the card opens the order
 * detail screen, and the nested horizontal strip of goods images forwards its touches to the card.
 */
package com.zenratra.huixian.ui.order.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.ui.adapter.HorizontalAdapter;
import com.zenratra.huixian.ui.order.bean.CenterOrder;
import com.zenratra.huixian.ui.order.bean.OrderOperatorbt;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.PriceUtil;
import com.zenratra.huixian.util.jump.ActivityUtil;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<CenterOrder, BaseViewHolder> {


    public OrderAdapter(int layoutResId, List<CenterOrder> orderDetails) {
        super(R.layout.item_order, orderDetails);
    }

    @Override
    protected void convert(BaseViewHolder helper, CenterOrder item) {
        LogUtils.i("sunny---OrderAdapter--convert->");
        ImageView imageView = helper.getView(R.id.iv_image);
        // Glide's CircleCrop transformation turns the store image into a circle.
        Glide.with(imageView.getContext()).load(item.store_img)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
        helper.setText(R.id.tv_name, item.store_name);
        helper.setText(R.id.tv_order_stauts, item.getStauts());

        // Shows the item count and the formatted pay amount, e.g. total_count 3 and pay_money 12.5
        // give "共 3 件    应付：¥ " followed by PriceUtil.toPrice(12.5).
        String str = "共 " + item.total_count + " 件    应付：¥ " + PriceUtil.toPrice(item.pay_money);
        helper.setText(R.id.tv_count_price, str);
        // A new OrderOperatorbt is built on every bind from this order. Each button is registered
        // with its action code, and invoke() is called only after all five are added.
        OrderOperatorbt orderOperatorbt=new OrderOperatorbt(item);
        orderOperatorbt.addView(helper.getView(R.id.tv_pay), CenterOrder.Tobe_Paid);
        orderOperatorbt.addView(helper.getView(R.id.tv_purchase), OrderOperatorbt.BUG_AGIN);
        orderOperatorbt.addView(helper.getView(R.id.tv_cancel), CenterOrder.CANCEL);
        orderOperatorbt.addView(helper.getView(R.id.tv_tuikuan), OrderOperatorbt.REFUND);
        orderOperatorbt.addView(helper.getView(R.id.tv_pinlun_img), OrderOperatorbt.EVALUATE);
        orderOperatorbt.invoke();
        Context context = imageView.getContext();

        helper.getView(R.id.cl_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In test mode the whole order goes to the detail screen as JSON; otherwise only
                // its order number is passed.
                if (Contants.isTest) {
                    ActivityUtil.toOrderDetailActivity(view.getContext(), GsonUtils.toJson(item));
                } else {
                    ActivityUtil.toOrderDetailActivity(view.getContext(), item.orderNum);
                }
            }
        });

        RecyclerView recyclerView = helper.getView(R.id.rv_recycler);


        // Touches on the goods strip are passed to cl_view's onTouchEvent, and its result is
        // returned as the strip's. This lets a tap on the thumbnails reach the card's click
        // listener.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return helper.getView(R.id.cl_view).onTouchEvent(motionEvent);
            }
        });


        // A GridLayoutManager with one span and HORIZONTAL orientation lays the images out in a
        // single horizontal row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // A new HorizontalAdapter is made per bind from item.getFourGoods(), so a recycled card
        // never shows the previous order's images.
        BaseQuickAdapter<GoodsInfo, BaseViewHolder> baseQuickAdapter = new HorizontalAdapter(R.layout.item_horizontal_only_img, item.getFourGoods());
        recyclerView.setAdapter(baseQuickAdapter);


    }


}
