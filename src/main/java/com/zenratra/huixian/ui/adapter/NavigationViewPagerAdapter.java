/*
 * Pager adapter over a fixed array of fragments whose tab views are plain text labels. It matches
 * NaviCustomViewPagerAdapter except that its tabs carry no badge, and titles must line up with
 * fragments by position.
 */
package com.zenratra.huixian.ui.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenratra.huixian.R;

public class NavigationViewPagerAdapter extends FragmentPagerAdapter {
    Activity activity;
    Fragment[] fragments;
    String[] titles;

    public NavigationViewPagerAdapter(Activity activity, FragmentManager fm, Fragment[] fragments, String[] titles) {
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
        // A null fragment array yields zero pages instead of failing.
        return fragments != null ? fragments.length : 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && titles.length > 1 ? titles[position] : "";
    }

    public View getTabView(int position) {
        // The cast needs the root of R.layout.navig_txt to be a TextView; inflating with a null
        // parent drops that root's layout params.
        TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.navig_txt, null);
        tv.setText(titles[position]);
        return tv;
    }
}
