/*
 * Shows the user's coupons in three tabs, unused, used and expired, each a CouponFragment built
 * from the JSON of one coupon list. initData starts the three PersonManager.couponList requests
 * together. Each success stores its fragment and calls initFragments, which does nothing until all
 * three exist, so the pager is built once, by whichever reply arrives last, in any arrival order.
 */
package com.zenratra.huixian.ui.my.center;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.bean.Coupon;
import com.zenratra.huixian.net.manager.PersonManager;
import com.zenratra.huixian.ui.adapter.NavigationViewPagerAdapter;
import com.zenratra.huixian.ui.fragment.other.CouponFragment;
import com.zenratra.huixian.util.ui.TabUIUtil;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.List;

public class CouponActivity extends BaseDarkActivity {

    /**
     * Each stays null until its request succeeds; initFragments checks all three.
     */
    private Fragment notUsedFragment;
    private Fragment usedFragment;
    private Fragment overdueFragment;

    @Override
    public int onLayout() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        PersonManager.couponList(this, Coupon.NOT_USED, new NetCallback<List<Coupon>>() {
            @Override
            public void sucCallback(List<Coupon> objs) {
                String json = GsonUtils.toJson(objs);
                notUsedFragment = CouponFragment.newInstance(json);
                initFragments();
            }

            @Override
            public void failCallback() {

            }
        });
        PersonManager.couponList(this, Coupon.USED, new NetCallback<List<Coupon>>() {
            @Override
            public void sucCallback(List<Coupon> objs) {
                String json = GsonUtils.toJson(objs);
                usedFragment = CouponFragment.newInstance(json);
                initFragments();
            }

            @Override
            public void failCallback() {

            }
        });
        PersonManager.couponList(this, Coupon.OVERDUE, new NetCallback<List<Coupon>>() {
            @Override
            public void sucCallback(List<Coupon> objs) {
                String json = GsonUtils.toJson(objs);
                overdueFragment = CouponFragment.newInstance(json);
                initFragments();
            }

            @Override
            public void failCallback() {

            }
        });

    }

    private void initFragments() {
        // If any request fails, its failCallback does nothing, that fragment stays null, and this
        // returns early on every call, so no pager is built.
        if(notUsedFragment == null || usedFragment == null || overdueFragment == null){
            return;
        }
        // Array order sets the tab order and must match titles index by index.
        Fragment[] fragments = {notUsedFragment, usedFragment, overdueFragment};
        String[] titles = {"未使用", "已使用", "已过期"};
        NavigationViewPagerAdapter viewPagerAdapter = new NavigationViewPagerAdapter(this, getSupportFragmentManager(), fragments, titles);
        ViewPager viewPager =  (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        //给TabLayout设置绑定ViewPager
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager because that call rebuilds the tabs from the adapter.
        // Custom views set before it would be thrown away with the old tabs.
        for (int i=0;i<tabLayout.getTabCount();i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(viewPagerAdapter.getTabView(i));
        }
        // Posted so it runs on a later turn of the UI thread's message queue, after this method
        // returns and the newly created tabs are in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabUIUtil.setIndicator(tabLayout, 35, 35);
            }
        });
    }
    private TabLayout tabLayout;

    /**
     * The title's right button only shows a toast here.
     */
    @Override
    protected void rightClick() {
        ToastUtils.showLong("优惠券说明");
    }
}
