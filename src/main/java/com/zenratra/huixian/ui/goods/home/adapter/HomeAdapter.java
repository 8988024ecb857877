/*
 * Displays a fixed list of prebuilt view holders. Each position reports its own index as its view
 * type, so onCreateViewHolder returns the holder stored at that index, and binding does nothing
 * because the data is already in place.
 */
package com.zenratra.huixian.ui.goods.home.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenratra.huixian.ui.goods.home.adapter.itemholder.MultiViewHolder;

import java.util.List;

/**
 * 首页列表：每一行是已经建好、填好数据的 holder，位置即类型
 */
public class HomeAdapter extends RecyclerView.Adapter<MultiViewHolder> {
    private List<MultiViewHolder> homeItemList;

    public HomeAdapter(List<MultiViewHolder> homeItemList) {
        this.homeItemList = homeItemList;
    }

    @NonNull
    @Override
    public MultiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type equals position, so viewType indexes the list directly; for example, type 2 returns
        // the third prebuilt holder.
        MultiViewHolder holder = homeItemList.get(viewType);
        // holder 的布局是不带 parent inflate 的，没有 LayoutParams：占满一行
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MultiViewHolder holder, int position) {
        // 数据在建 holder 时已经填好
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The count comes from the given list, so rows added to that list afterwards appear only
        // once the adapter is notified.
        return homeItemList.size();
    }
}
