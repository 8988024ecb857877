/*
 * Binds goods into a horizontal list that shows only the picture: convert loads each item's imgUrl
 * into R.id.iv_image with Glide, using the image view's own context, and sets no text or click
 * handling.
 */
package com.zenratra.huixian.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsInfo;

import java.util.List;

public class HorizontalAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {

    public HorizontalAdapter(int layoutResId, List<GoodsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {

        ImageView imageView = helper.getView(R.id.iv_image);
        Glide.with(imageView.getContext())
                .load(item.imgUrl)
                .into(imageView);
    }
}
