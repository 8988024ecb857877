/*
 * Binds one goods row per GoodsInfo into the given layout: image, name with optional weight and
 * unit, price, and a count label that is hidden when the count is 0.
 */
package com.zenratra.huixian.ui.order.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsInfo;

import java.util.List;

public class OrderGoodsListAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
    public OrderGoodsListAdapter(int item_order_goods, List<GoodsInfo> goodsInfos) {
        super(item_order_goods, goodsInfos);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        String showName = item.name;
        if (!TextUtils.isEmpty(item.weight)) {
            // Weight and unit are appended only when weight is non-empty, e.g. "Milk" with weight
            // "1" and unitName "L" gives "Milk 1L".
            showName += " " + item.weight + item.unitName;
        }
        helper.setText(R.id.tv_name, showName)
                .setText(R.id.tv_low_price, "¥" + item.getPrice());

        String str = "x" + item.gouWucheCount;
        helper.setText(R.id.tv_count, str);
        // The count label is hidden for 0, so rows without a cart count show no "x0".
        helper.setVisible(R.id.tv_count,item.gouWucheCount!=0 );

        ImageView imageView = helper.getView(R.id.iv_image);
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.defalut_load).error(R.mipmap.defalut_load);
        Glide.with(imageView.getContext()).load(item.imgUrl).apply(options).into(imageView);
    }
}
