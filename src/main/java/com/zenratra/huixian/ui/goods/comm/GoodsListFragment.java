/*
 * Shows search results as three tabbed pages, each a SearchResultFragment seeded with the same
 * goods JSON, and turns tab use into sort requests on the host BaseGoodsActivity. Selecting tab 0
 * or 2 asks for the combined or sales sort; tab 1 is sorted only by taps on its tab view, which
 * flip an up or down arrow and call priceAsc. index follows the selected tab, and setGoodsList
 * sends new results to that page.
 */
package com.zenratra.huixian.ui.goods.comm;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.ui.adapter.NaviCustomViewPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListFragment extends Fragment {
    /**
     * Filled in onCreateView; setGoodsList indexes into it, so it must not be called before the
     * view exists.
     */
    SearchResultFragment[] fragments;
    /**
     * Page that receives setGoodsList; starts at 0, matching the first tab shown.
     */
    int index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);
        String goodsJson = getArguments().getString("agrs1");
        SearchResultFragment priceFragment = SearchResultFragment.newInstance(goodsJson);
        ViewPager viewpager = view.findViewById(R.id.viewpager);
        fragments = new SearchResultFragment[]{SearchResultFragment.newInstance(goodsJson),
                priceFragment,
                SearchResultFragment.newInstance(goodsJson)};
        String[] titles = new String[]{"综合", "价格", "销量"};
        NaviCustomViewPagerAdapter adapter = new NaviCustomViewPagerAdapter(getActivity(), getChildFragmentManager(), fragments, titles);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        TabLayout tabLayout = view.findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewpager);
        // Replaces each tab's default view with the adapter's custom one; the selection and click
        // code below finds iv_sale through that custom view's parent.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(adapter.getTabView(i));
        }

        tabLayout.addOnTabSelectedListener(new TabSel());
        {
            //在tab中包含了子控件
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            //获取到tab的整个布局
            if (tab != null && tab.getCustomView() != null) {
                // The listener goes on the custom view's parent, so it covers the whole price tab
                // and not only its child.
                View tabView = (View) tab.getCustomView().getParent();
                tabView.setTag(1);
                tabView.setOnClickListener(new PriceOnClickListener());
            }

        }
        return view;
    }

    public static GoodsListFragment newInstance(String value) {
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", value);
        fragment.setArguments(args);
        return fragment;
    }

    public void setGoodsList(List<GoodsInfo> goodsList) {
        fragments[index].setGoodsList(goodsList);
    }

    private class TabSel implements TabLayout.OnTabSelectedListener {
        /**
         * Arrow image of each tab selected so far, by position, so setUnSel can reset them all
         * before the new tab is marked.
         */
        Map<Integer, ImageView> tabMap = new HashMap<>();

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            //在tab中包含了子控件
            ImageView image = null;
            if (tab.getCustomView() != null) {
                View tabView = (View) tab.getCustomView().getParent();
                image = tabView.findViewById(R.id.iv_sale);
            }
            // Resets before marking, so the new tab's arrow ends up sort_up and every earlier one
            // sort_unsel.
            setUnSel();
            if (image != null) {
                int index = tab.getPosition();
                // Only the price tab shows its arrow; tagging it sort_up makes the next tap on it
                // sort descending, as isNextAsc shows.
                boolean isSelShow = index == 1;
                if (isSelShow) {
                    image.setTag(R.mipmap.sort_up);
                }
                tabMap.put(index, image);
                image.setImageResource(R.mipmap.sort_up);
                image.setVisibility(index != 1 ? View.GONE : View.VISIBLE);
            }
            if (getActivity() instanceof BaseGoodsActivity) {
                toSelFragment(tab.getPosition());
            }

        }


        private void toSelFragment(int position) {
            // Set even for tab 1, which sends no request here, so later price results still go to
            // the price page.
            index = position;
            if (position == 0) {
                ((BaseGoodsActivity) getActivity()).priceMultiSort();
            }
            if (position == 2) {
                ((BaseGoodsActivity) getActivity()).priceSalesRanking();
            }
        }

        private void setUnSel() {
            for (Integer key : tabMap.keySet()) {
                tabMap.get(key).setImageResource(R.mipmap.sort_unsel);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }


    private class PriceOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            ImageView image = view.findViewById(R.id.iv_sale);
            boolean isAsc = isNextAsc(image);
            image.setImageResource(isAsc ? R.mipmap.sort_up : R.mipmap.sort_down);
            image.setTag(!isAsc ? R.mipmap.sort_down : R.mipmap.sort_up);
            if (getActivity() instanceof BaseGoodsActivity) {
                ((BaseGoodsActivity) getActivity()).priceAsc(isAsc);
            }
        }

        /**
         * No tag counts as ascending. Trace: null gives ascending and the tag becomes sort_up; the
         * next tap sees sort_up, gives descending and tags sort_down; the tap after that is
         * ascending again.
         */
        private boolean isNextAsc(ImageView image) {
            return image.getTag() == null ? true : (((int) (image.getTag()) != R.mipmap.sort_up));
        }

    }
}
