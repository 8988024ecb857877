/*
 * Binds goods cards in a grid and lets each card add its item to the cart. convert builds the
 * display name, shows the low price, shows a struck-through high price when one exists, and loads
 * the image with Glide. The add button calls GoodsCart.addGoods. On success it flags the cart as
 * changed and then does one of two things. If the host MainActivity's bottom bar is at position 2,
 * it asks the user to refresh; otherwise it posts a sticky RefreshCart event.
 */
package com.zenratra.huixian.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.bean.eventbus.RefreshCart;
import com.zenratra.huixian.ui.cart.CartFragment;
import com.zenratra.huixian.ui.goods.home.activity.MainActivity;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GridTypeAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {


    public GridTypeAdapter(int layoutResId, List<GoodsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        // Appends weight and unit after a space only when weight is non-empty. For example, name
        // Apple, weight 500 and unit g give "Apple 500g"; an empty weight leaves just "Apple".
        String showName = item.name;
        if (!TextUtils.isEmpty(item.weight)) {
            showName += " " + item.weight + item.unitName;
        }
        helper.setText(R.id.tv_1, showName).setText(R.id.tv_2, item.name2)
               .setText(R.id.tv_3, "¥ " + item.getPriceLow());

        if (item.getPriceHight() != null) {
            TextView textView = (TextView) helper.getView(R.id.tv_4);
            textView.setText("¥ " + item.getPriceHight());
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Cleared explicitly because a recycled holder would otherwise keep the previous
            // item's high price.
            helper.setText(R.id.tv_4, "");
        }

        final ImageView imageview = helper.getView(R.id.iv_1); //图片

        Glide.with(imageview.getContext())
                .load(item.imgUrl)
                .into(imageview);
        // A new listener is set on each bind and replaces the one left from the item this holder
        // showed before, so the captured item is the one now bound.
        helper.getView(R.id.iv_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                GoodsCart.addGoods(item, context, new NetCallback<String>() {
                    @Override
                    public void sucCallback(String obj) {

                        if(context instanceof MainActivity){
                            ((MainActivity)context).addGoodsAnim(v,item.imgUrl);
                        }


                        GoodsCart.setGoodsChange(true);
                        if (context instanceof MainActivity
                                && ((MainActivity) context).bottomNavBarHelp.getPosition() == 2) {
                            // cart tab is showing: ask the user to pull to refresh
                            ToastUtils.showLong("已添加，请下拉刷新查看");
                            CartFragment.waitingRefresh = true;
                        } else {
                            // Posted as sticky, so a cart screen that subscribes later still
                            // receives the refresh request.
                            EventBus.getDefault().postSticky(new RefreshCart());
                        }
                    }

                    @Override
                    public void failCallback() {

                    }
                });
            }
        });
    }
}
