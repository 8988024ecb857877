/*
 * Home page body: a scrolling screen with a banner and a vertical list of home rows. On creation
 * it builds a HomeHelp with a MyHomeUI callback and asks for the home page, and
 * MyHomeUI.updateHome fills the banner and the list. Scrolling tints the title bar of the parent
 * HomeFragment, and pull-to-refresh reloads both the page and the parent's address.
 */
package com.zenratra.huixian.ui.goods.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kelin.banner.BannerEntry;
import com.kelin.banner.view.BannerView;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.ui.goods.HomeFragment;
import com.zenratra.huixian.ui.goods.home.adapter.HomeAdapter;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.MultiViewHolder;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.Tuijianlist;

import java.util.List;

public class HomeContentFragment extends Fragment {

    private View view;
    private HomeHelp homeHelp;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public HomeContentFragment() {
        // Required empty public constructor
    }
    /**
     * The argument is stored under agrs1; onCreateView does not read it.
     */
    public static HomeContentFragment newInstance(String param1) {
        HomeContentFragment fragment = new HomeContentFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_content, container, false);

        NestedScrollView scrollView = view.findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // title bar becomes opaque after scrolling 100px
                int color = scrollY >= 100 ? Color.parseColor("#4DC32D") : Color.TRANSPARENT;

                // Only a HomeFragment parent receives the colour.
                if (getParentFragment() instanceof HomeFragment) {
                    HomeFragment parentFragment = (HomeFragment) getParentFragment();
                    parentFragment.setTitleColor(color);

                }
            }
        });


        // HomeHelp gets MyHomeUI as its HomeUI, the interface whose updateHome fills this screen.
        homeHelp = new HomeHelp(getActivity(), new MyHomeUI());

        homeHelp.homePage();

        initRefreshLayout();

        return view;
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                homeHelp.homePage();
                if (getParentFragment() instanceof HomeFragment) {
                    ((HomeFragment) getParentFragment()).refreshAddress();
                }
                // The spinner is hidden as soon as the reloads are started; it is not tied to when
                // the data arrives.
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });

    }

    private class MyHomeUI implements HomeHelp.HomeUI {


        @Override
        public void updateHome(List<GoodsInfo> goodsInfos, List<MultiViewHolder> homeItemList, List<BannerEntry> bannerEntries) {


            BannerView bannerView = view.findViewById(R.id.vp_view_pager);

            if (bannerEntries == null) {
                bannerView.setVisibility(View.GONE);
            } else {
                bannerView.setEntries(bannerEntries);
                bannerView.setVisibility(View.VISIBLE);
            }


            // The recommended grid is appended only for two or more goods; a list of one, an empty
            // list or null adds nothing.
            if (goodsInfos != null && goodsInfos.size() > 1) {

                View inflate = View.inflate(getActivity(), R.layout.item_tuijianlist_transparent, null);

                Tuijianlist viewHolder = new Tuijianlist(inflate);
                viewHolder.setData(goodsInfos);
                // This adds to the list the caller passed in, so the grid follows every row
                // already in homeItemList.
                homeItemList.add(viewHolder);
            }


            RecyclerView recyclerView = view.findViewById(R.id.container);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

            HomeAdapter homeAdapter = new HomeAdapter(homeItemList);

            recyclerView.setAdapter(homeAdapter);


        }


    }

}
