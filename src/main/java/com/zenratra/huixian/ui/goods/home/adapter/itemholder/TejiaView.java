package com.zenratra.huixian.ui.goods.home.adapter.itemholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * setData is empty, so this holder only shows its inflated layout.
 */
public class TejiaView extends RecyclerView.ViewHolder{

    public TejiaView(View itemView) {
        super(itemView);
    }

    public void setData(String s) {
    }
}
