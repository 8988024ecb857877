/*
 * Shows goods as one row that scrolls sideways. Each card shows the name, the low price, the high
 * price struck through, and an image, plus an add-to-cart button. Tapping the card opens the
 * detail screen with the goods as JSON. The button adds the goods to GoodsCart instead.
 */
package com.zenratra.huixian.ui.goods.home.adapter.itemholder;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.huixian.util.jump.ActivityUtil;

import java.util.List;

public class HorizontalView extends MultiViewHolder<List<GoodsInfo>> {

    RecyclerView recyclerView;

    public HorizontalView(View inflate) {
        super(inflate);
        // The inflated row must itself be a RecyclerView; no child view is looked up.
        recyclerView = (RecyclerView) inflate;
        // One span in horizontal orientation gives a single row that scrolls sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(inflate.getContext(), 1);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Replaced on every setData call.
     */
    BaseQuickAdapter<GoodsInfo, BaseViewHolder> baseQuickAdapter;

    @Override
    public void setData(final List<GoodsInfo> goodsInfos) {
        // A new adapter on every bind; click positions index goodsInfos, the same list the adapter
        // holds.
        baseQuickAdapter = new HorizontalAdapter(R.layout.item_horizontal, goodsInfos);
        recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Context context = recyclerView.getContext();
                String json = GsonUtils.toJson(goodsInfos.get(position));
                ActivityUtil.toDetailActivity(context, json);
            }
        });
    }


    private class HorizontalAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
        public HorizontalAdapter(int layoutResId, List<GoodsInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final GoodsInfo item) {
            helper.setText(R.id.tv_1, item.name)
                    .setText(R.id.tv_2, "¥ " + item.getPriceLow());
            TextView tv_3 = helper.getView(R.id.tv_3);
            tv_3.setText("¥ " + item.getPriceHight());
            tv_3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
            ImageView imageview = helper.getView(R.id.iv_1);

            // Images load with the RecyclerView's context, which every card shares.
            Glide.with(recyclerView.getContext())
                    .load(item.imgUrl)
                    .into(imageview);

            // The listener is set again on each bind, so it always holds the item that card
            // currently shows.
            helper.getView(R.id.iv_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoodsCart.addGoods(item, view.getContext());
                }
            });

        }

    }

}
