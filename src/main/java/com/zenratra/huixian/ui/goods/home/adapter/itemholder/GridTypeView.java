/*
 * Binds a list of goods into a three-column grid inside one row of the home list. Tapping a cell
 * turns that GoodsInfo into JSON and opens the detail screen with it. The adapter comes from
 * getQuickAdapter, so a subclass can change the cell layout and keep the click handling.
 */
package com.zenratra.huixian.ui.goods.home.adapter.itemholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.ui.adapter.GridTypeAdapter;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.comm.list.SpaceItemDecoration;

import java.util.List;

public class GridTypeView extends MultiViewHolder<List<GoodsInfo>> {

    RecyclerView recyclerView;

    public GridTypeView(View inflate) {
        super(inflate);
        recyclerView = inflate.findViewById(R.id.rv_recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(inflate.getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Adds one decoration with spacing 5 per holder; initRecyclerView adds another decoration
        // on top of it.
        recyclerView.addItemDecoration(new SpaceItemDecoration(recyclerView.getContext(), 5));
    }

    public void initRecyclerView(int bgColor) {
        // Each call adds one more decoration rather than replacing the one from the constructor.
        recyclerView.addItemDecoration(new SpaceItemDecoration(recyclerView.getContext(), 5, bgColor));
    }

    @Override
    public void setData(final List<GoodsInfo> goodsInfos) {
        BaseQuickAdapter<GoodsInfo, BaseViewHolder> adapter = getQuickAdapter(goodsInfos);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Context context = recyclerView.getContext();
                // The position indexes goodsInfos, the same list given to the adapter, so the two
                // stay aligned.
                GoodsInfo goods = goodsInfos.get(position);
                String json = GsonUtils.toJson(goods);
                ActivityUtil.toDetailActivity(context, json);
            }
        });
    }

    public BaseQuickAdapter<GoodsInfo, BaseViewHolder> getQuickAdapter(List<GoodsInfo> goodsInfos) {
        return new GridTypeAdapter(R.layout.item_gridtype, goodsInfos);
    }
}
