/*
 * Shows round category entries in a four-column grid; each entry is a circle-cropped image above a
 * name. Tapping an entry turns its Round into JSON and passes it to the bottom navigation's
 * toFenLei. This happens only when the item's context is a MainActivity.
 */
package com.zenratra.huixian.ui.goods.home.adapter.itemholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.ui.goods.home.activity.MainActivity;
import com.zenratra.uilibrary.comm.list.SpaceItemDecoration;

import java.util.List;

public class RoundView extends MultiViewHolder<List<RoundView.Round>> {

    RecyclerView recyclerView;

    public RoundView(View inflate) {
        super(inflate);
        recyclerView = inflate.findViewById(R.id.rv_recycler);
        int spanCount = 4;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(inflate.getContext(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Adds spacing of 20 between grid cells.
        recyclerView.addItemDecoration(new SpaceItemDecoration(inflate.getContext(), 20));
    }

    BaseQuickAdapter<Round, BaseViewHolder> baseQuickAdapter;

    @Override
    public void setData(final List<Round> rounds) {
        // A new adapter on each bind replaces the previous one.
        baseQuickAdapter = new RoundAdapter(R.layout.item_round, rounds);
        recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Context context = view.getContext();
                // Reads the item from the adapter's own data, so it matches what was drawn at that
                // position.
                Round round = (Round) adapter.getData().get(position);
                // In any other context the tap does nothing.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).bottomNavBarHelp.toFenLei(GsonUtils.toJson(round));
                }
            }
        });
    }

    private class RoundAdapter extends BaseQuickAdapter<Round, BaseViewHolder> {
        public RoundAdapter(int layoutResId, List<Round> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Round item) {
            helper.setText(R.id.tv_name, item.activityName);
            ImageView imageview = helper.getView(R.id.iv_image);
            Glide.with(recyclerView.getContext()).
                    load(item.url).
                    apply(RequestOptions.bitmapTransform(new CircleCrop())).
                    into(imageview);

        }

    }

    /**
     * Only url is set by the constructor; activityName and action stay null and categoryId stays 0
     * unless assigned.
     */
    public static class Round {
        String url;
        public String activityName;
        String action;
        public int categoryId;

        public Round(String url) {
            this.url = url;
        }
    }

}
