/*
 * Shows two images side by side in a home row. Each image opens ClassifyActivity and passes the
 * matching int action from the bound LeftRight under Contants.arg. The holder handles both clicks
 * itself and tells them apart by view id.
 */
package com.zenratra.huixian.ui.goods.home.adapter.itemholder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenratra.huixian.R;
import com.zenratra.huixian.ui.goods.home.activity.ClassifyActivity;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.jump.ActivityUtil;

public class ImageLeftRightView extends MultiViewHolder<ImageLeftRightView.LeftRight> implements View.OnClickListener {
    ImageView iv_left;
    ImageView iv_right;
    /**
     * The last non-null item bound; its actions are read when a click happens.
     */
    private ImageLeftRightView.LeftRight leftRight;

    public ImageLeftRightView(View itemView) {
        super(itemView);
        iv_left = itemView.findViewById(R.id.iv_left);
        iv_right = itemView.findViewById(R.id.iv_right);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
    }

    @Override
    public void setData(LeftRight entity) {
        // A null item keeps the previous entity and images.
        if (entity != null) {
            this.leftRight = entity;
            Glide.with(itemView.getContext()).load(entity.url_left).into(iv_left);
            Glide.with(itemView.getContext()).load(entity.url_right).into(iv_right);
        }
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.iv_left:
                // Before any data is bound the bundle stays empty, and ClassifyActivity still
                // opens.
                if (leftRight != null) {
                    bundle.putInt(Contants.arg, leftRight.left_action);
                }
                break;
            case R.id.iv_right:
                if (leftRight != null) {
                    bundle.putInt(Contants.arg, leftRight.right_action);
                }
                break;
        }
        ActivityUtil.startActivity(view.getContext(),bundle,ClassifyActivity.class);
    }

    /**
     * The constructor sets only the two URLs, so both actions stay 0 unless assigned.
     */
    public static class LeftRight {
        String url_left;
        String url_right;
        public int left_action;
        public int right_action;

        public LeftRight(String left_url, String right_url) {
            this.url_left = left_url;
            this.url_right = right_url;
        }
    }

}
