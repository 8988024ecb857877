/*
 * Base holder for home list rows; each subclass binds one item of its type T in setData.
 */
package com.zenratra.huixian.ui.goods.home.adapter.itemholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class MultiViewHolder<T> extends RecyclerView.ViewHolder {

    public MultiViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setData(T t);
}
