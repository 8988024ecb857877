/*
 * Shows the user's orders in four tabbed pages (all, awaiting payment, awaiting receipt, awaiting
 * review), each a MyOrderFragment in a ViewPager linked to a TabLayout. The fragment field tracks
 * the page on screen: initData sets it from the starting tab, and TabSelected updates it on each
 * tab change. While the activity is resumed it is subscribed to EventBus, and an OrderList event
 * makes that current fragment reload its data.
 */
package com.zenratra.huixian.ui.order.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.bean.eventbus.OrderList;
import com.zenratra.huixian.ui.adapter.NavigationViewPagerAdapter;
import com.zenratra.huixian.ui.goods.detail.DetailActivity;
import com.zenratra.huixian.ui.order.fragment.MyOrderFragment;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.ui.TabUIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllOrderActivity extends BaseDarkActivity {

    /**
     * Fragment of the visible tab, the one reloaded when an OrderList event arrives; null until
     * initData runs.
     */
    MyOrderFragment fragment;

    @Override
    public int onLayout() {
        return R.layout.activity_all_order;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        DetailActivity.detailActs.add(this);
        // Starting tab index, default 0; it indexes both the four-element fragments array and the
        // tabs, so it must be 0 to 3.
        int postion = getIntent().getIntExtra(Contants.arg, 0);
        findViewById(R.id.viewpager).setVisibility(View.VISIBLE);

        // Array order and titles must match: index i is both the page and its tab title, and
        // TabSelected relies on index 2 being the receiving page.
        Fragment[] fragments = new Fragment[]{
                MyOrderFragment.newInstance("all"),
                MyOrderFragment.newInstance("pay"),
                MyOrderFragment.newInstance("receiving"),
                MyOrderFragment.newInstance("estimate")};
        String[] titles = new String[]{"全部", "待支付", "待收货", "待评价",};
        NavigationViewPagerAdapter adapter = new NavigationViewPagerAdapter(
                this, getSupportFragmentManager(), fragments, titles);

        ViewPager viewpager = findViewById(R.id.viewpager);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(postion);

        final TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.addOnTabSelectedListener(new TabSelected(fragments));

        // Custom views are set after setupWithViewPager, because that call rebuilds the tabs from
        // the adapter's titles and would drop views set earlier.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
        //设置下划线边距
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs from the posted Runnable, so the indicator margins are applied after the
                // tab strip has been laid out rather than during initData.
                TabUIUtil.setIndicator(tabLayout, 20, 20);
            }
        });

        // Keeps the tab strip in line with the page chosen by setCurrentItem above.
        tabLayout.getTabAt(postion).select();

        // Set directly, because selecting a tab that is already selected reports a reselection,
        // which TabSelected ignores, so onTabSelected may not run here.
        fragment = (MyOrderFragment) fragments[postion];
    }


    /**
     * Keeps the fragment field pointing at the page of the selected tab; the receiving tab (index
     * 2) is also reloaded each time it is selected.
     */
    private class TabSelected implements TabLayout.OnTabSelectedListener {

        MyOrderFragment[] fragments;

        /**
         * Every element must be a MyOrderFragment, or the cast throws ClassCastException.
         */
        public TabSelected(Fragment[] data) {
            fragments = new MyOrderFragment[data.length];
            for (int i = 0; i < data.length; i++) {
                fragments[i] = (MyOrderFragment) data[i];
            }
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int postion = tab.getPosition();

            fragment = fragments[postion];
            if (postion == 2) {
                fragment.loadData();
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }


    /**
     * Registration here and unregistration in onPause must stay paired, since EventBus rejects
     * registering the same subscriber twice; events are only delivered while the activity is in
     * the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //注册订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //取消注册订阅者
        EventBus.getDefault().unregister(this);
    }


    /**
     * Because the subscription is sticky, the last posted OrderList is delivered again on each
     * registration, so every onResume reloads the current fragment if such an event was posted and
     * not removed; delivery is on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateOrderList(OrderList event) {
        if (fragment != null) {
            fragment.loadData();
        }
    }
}
