/*
 * Holds a two-column grid of GoodsInfo items for the home page and opens the detail screen for a
 * tapped item. The constructor fixes the layout once. setData creates the adapter through
 * getQuickAdapter, so a subclass can change the item layout by overriding that method.
 */
package com.zenratra.huixian.ui.goods.home.adapter.itemholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.ui.adapter.GridTypeAdapter;
import com.zenratra.huixian.util.jump.ActivityUtil;

import java.util.List;

public class Tuijianlist extends MultiViewHolder<List<GoodsInfo>> {
    private RecyclerView recyclerView;

    public Tuijianlist(View inflate) {
        super(inflate);

        recyclerView = inflate.findViewById(R.id.rv_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(inflate.getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // The grid does not scroll on its own; it moves with the enclosing scrolling container.
        recyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    public void setData(List<GoodsInfo> goodsInfos) {

        GridTypeAdapter baseQuickAdapter = getQuickAdapter(goodsInfos);

        recyclerView.setAdapter(baseQuickAdapter);

        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Context context = recyclerView.getContext();
                // The item is taken from the list passed to setData and handed over as a JSON
                // string.
                String json = GsonUtils.toJson(goodsInfos.get(position));
                ActivityUtil.toDetailActivity(context, json);
            }
        });

    }

    public View getView() {
        return recyclerView;
    }

    public int getCount() {
        // Counts the child views currently attached to the grid, which need not equal the number
        // of goods.
        return recyclerView.getChildCount();
    }


    public GridTypeAdapter getQuickAdapter(List<GoodsInfo> goodsInfos) {
        return new GridTypeAdapter(R.layout.item_gridtype_2row, goodsInfos);
    }
}
