/*
 * Binds one review row per Evaluate. Each row shows a circle-cropped avatar, the reviewer's name,
 * the review text prefixed with "评论内容：" and the tag strings in a TagFlowLayout. A new
 * MyFlowAdapter is built on every bind, and it creates one styled TextView per tag.
 */
package com.zenratra.huixian.ui.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.Evaluate;
import com.zenratra.utillibrary.BgDrwable;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class PingLunAdapter extends BaseQuickAdapter<Evaluate, BaseViewHolder> {


    public PingLunAdapter(int layoutResId, List<Evaluate> evaluates) {
        super(layoutResId, evaluates);
    }

    @Override
    protected void convert(BaseViewHolder helper, Evaluate item) {
        ImageView imageview = helper.getView(R.id.iv_image);
        Glide
         .with(imageview.getContext()).load(item.imgUrl)
         .apply(RequestOptions.bitmapTransform(new CircleCrop()))
         .into(imageview);


        TagFlowLayout flowLayout = helper.getView(R.id.id_flowlayout);


        // A fresh tag adapter per bind means a recycled row shows only this review's tags.
        flowLayout.setAdapter(new MyFlowAdapter(flowLayout, item.biaoqian));

        helper.setText(R.id.tv_2,item.getName());

        helper.setText(R.id.tv_1,"评论内容："+item.getDes());

    }


    private class MyFlowAdapter extends TagAdapter<String> {
        private Context mContext;
        TagFlowLayout mFlowLayout;
        /**
         * Tag colors are picked from this array. The text and the background drawable use the same
         * entry.
         */
        int[] colors = new int[]{Color.parseColor("#FF8C2B")};

        public MyFlowAdapter(TagFlowLayout flowLayout, String[] datas) {
            super(datas);
            mFlowLayout = flowLayout;
            mContext = mFlowLayout.getContext();

        }

        @Override
        public View getView(FlowLayout parent, int position, String biaoqian) {
            // With the single entry in colors, colors.length - 1 is 0, so Math.random() * 0 gives
            // index 0 and every tag gets that color.
            int index = (int) (Math.random() * (colors.length - 1));
            TextView tv = new TextView(mContext);
            tv.setText(biaoqian);
            tv.setTextColor(colors[index]);
            tv.setTextSize(10);
            tv.setPadding(30, 2, 30, 2);
            // The border drawable is built from the same color as the text, with a corner radius
            // of 10, and applied as the tag's background.
            BgDrwable bgDrwable = new BgDrwable(colors[index], 2);
            bgDrwable.setRadius(10);
            tv.setBackground(bgDrwable.build());
            return tv;
        }

    }


}
