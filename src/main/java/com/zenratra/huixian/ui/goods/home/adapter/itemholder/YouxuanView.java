/*
 * Row holder that shows one promotional image: setData loads the Youxuan's url into the row's
 * ImageView with Glide.
 */
package com.zenratra.huixian.ui.goods.home.adapter.itemholder;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenratra.huixian.R;

public class YouxuanView extends MultiViewHolder<YouxuanView.Youxuan> {
    ImageView imageView;

    public YouxuanView(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_youxuxan);

    }

    @Override
    public void setData(Youxuan youxuan) {
        // A null Youxuan leaves whatever image the view already shows.
        if (youxuan != null) {
            Glide.with(itemView.getContext()).load(youxuan.url).into(imageView);
        }
    }

    public static class Youxuan {
        String url;

        public Youxuan(String url) {
            this.url = url;
        }
    }

}
