// Stand-in for BannerView of kelin's Banner library (com.kelin.banner), which no registry serves.
// A ViewPager with one page per entry, each an ImageView that loads the entry's value (an image URL) with
// Glide; a tap on a page goes to OnPageClickListener. A NumberIndicatorView in the same parent shows
// "current/total".
package com.kelin.banner.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kelin.banner.BannerEntry;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends ViewPager {

    private final List<BannerEntry> mEntries = new ArrayList<>();
    private OnPageClickListener mOnPageClickListener;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public interface OnPageClickListener {
        void onPageClick(BannerEntry entry, int position);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    /**
     * In this stub each entry is one page, shown once, and pages change only when swiped, whereas
     * the library's BannerView can turn its pages by itself and loop round them.
     */
    public void setEntries(List<BannerEntry> entries) {
        mEntries.clear();
        mEntries.addAll(entries);
        setAdapter(new EntryAdapter());
        updateIndicator();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateIndicator();
    }

    private void updateIndicator() {
        ViewParent parent = getParent();
        if (!(parent instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberIndicatorView) {
                ((NumberIndicatorView) child).setPage(getCurrentItem(), mEntries.size());
            }
        }
    }

    private class EntryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mEntries.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(container.getContext()).load(mEntries.get(position).getValue()).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPageClickListener != null) {
                        mOnPageClickListener.onPageClick(mEntries.get(position), position);
                    }
                }
            });
            container.addView(imageView, new LayoutParams());
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
