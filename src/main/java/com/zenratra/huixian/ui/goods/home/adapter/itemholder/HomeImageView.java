/*
 * Shows one image in a home list row; it starts with a bundled placeholder, which Glide replaces
 * with the image at the bound URL.
 */
package com.zenratra.huixian.ui.goods.home.adapter.itemholder;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenratra.huixian.R;

public class HomeImageView extends MultiViewHolder<HomeImageView.HomeImageUrl> {
    ImageView imageView;

    public HomeImageView(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_youxuxan);
        imageView.setImageResource(R.mipmap.recommend1);
    }

    @Override
    public void setData(HomeImageUrl homeImageUrl) {
        // A null item keeps whatever image is already shown, including the placeholder.
        if (homeImageUrl == null) return;
        Glide.with(itemView.getContext()).load(homeImageUrl.url).into(imageView);
    }

    public static class HomeImageUrl {
        public String url;

        public HomeImageUrl(String url) {
            this.url = url;
        }

        public HomeImageUrl() {
        }
    }
}
