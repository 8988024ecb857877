/*
 * Shows a swipeable banner of images from one comma-separated URL string. setData splits the
 * string and installs a new pager adapter. That adapter inflates one image page per URL when
 * needed and loads the image through Glide.
 */
package com.zenratra.huixian.ui.goods.home.adapter.itemholder;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kelin.banner.BannerEntry;
import com.zenratra.huixian.R;
import com.zenratra.huixian.ui.goods.home.adapter.Image;

import java.util.ArrayList;
import java.util.List;

public class HuihuiBannerView extends MultiViewHolder<String> {

    private ViewPager vp_view_pager;

    public HuihuiBannerView(View itemView) {
        super(itemView);
        vp_view_pager = itemView.findViewById(R.id.vp_view_pager);
    }

    @Override
    public void setData(String imgUrlsStr) {
        // For "a.jpg,b.jpg" this gives two pages; an empty string still gives one page with an
        // empty URL.
        String[] imgUrls = imgUrlsStr.split(",");
        List<BannerEntry> list = new ArrayList<>();
        for (String url : imgUrls) list.add(new Image(url));
        vp_view_pager.setAdapter(new BannerAdapter(imgUrls));
    }


    private class BannerAdapter extends PagerAdapter {
        String[] imgUrls;

        public BannerAdapter(String[] imgUrls) {
            this.imgUrls = imgUrls;
        }

        @Override
        public int getCount() {
            // The page count equals the number of URLs after the split.
            return imgUrls.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page View as its own key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then added by hand, so destroyItem can remove that
            // same View.
            View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_banner_item, null, false);
            ImageView imageView = inflate.findViewById(R.id.iv_image);
            Glide.with(container.getContext()).load(imgUrls[position]).into(imageView);

            container.addView(inflate);
            return inflate;
        }


    }

}
