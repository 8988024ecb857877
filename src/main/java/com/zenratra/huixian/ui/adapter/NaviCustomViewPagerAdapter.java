/*
 * Pager adapter that serves a fixed array of fragments by position and builds custom tab views
 * with a title and a sale badge. fragments and titles are parallel arrays indexed by the same
 * position, so their lengths need to match.
 */
package com.zenratra.huixian.ui.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratra.huixian.R;

public class NaviCustomViewPagerAdapter extends FragmentPagerAdapter {
    Activity activity;
    Fragment[] fragments;
    String[] titles;

    public NaviCustomViewPagerAdapter(Activity activity, FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.length : 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Returns a title only when there are at least two; with one title or none the pager gets
        // an empty title.
        return titles != null && titles.length > 1 ? titles[position] : "";
    }

    public View getTabView(int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.navig_txt2, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_navig);
        ImageView img = (ImageView) view.findViewById(R.id.iv_sale);

        tv.setText(titles[position]);

        // The sale badge appears only on the second tab; every other position hides it with GONE
        // so it takes no space.
        img.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        return view;
    }
}
