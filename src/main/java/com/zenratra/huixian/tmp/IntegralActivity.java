/*
 * Loads the points records twice, once with type 1 and once with type 2, and shows them as two
 * tabs of a pager. Each successful request builds its own list fragment and then tries to assemble
 * the pager. Assembly happens only when both fragments exist, so whichever response arrives second
 * does the setup. If either request fails or returns null, its fragment stays null and the pager
 * is never built.
 */
package com.zenratra.huixian.tmp;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.bean.IntegralResult;
import com.zenratra.huixian.net.manager.PersonManager;
import com.zenratra.huixian.ui.adapter.NavigationViewPagerAdapter;
import com.zenratra.huixian.ui.fragment.center.IntegralFragment;
import com.zenratra.huixian.util.ui.TabUIUtil;
import com.zenratra.utillibrary.net.NetCallback;

public class IntegralActivity extends BaseDarkActivity implements ViewPager.OnPageChangeListener {


    /**
     * Built from the type 1 response and shown as the first tab; it stays null until that request
     * succeeds.
     */
    private Fragment integralInFragment;
    private Fragment integralPayFragment;

    @Override
    public int onLayout() {
        return R.layout.activity_integral;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


        PersonManager.integralList(this, 1, new NetCallback<IntegralResult>() {
            @Override
            public void sucCallback(IntegralResult obj) {
                if (obj != null) {
                    // The list reaches the fragment as a JSON string. Both callbacks write the
                    // total count below, so the later response's value is the one left on screen.
                    integralInFragment = IntegralFragment.newInstance(GsonUtils.toJson(obj.integralList));
                    initFragments();

                    ((TextView) findViewById(R.id.integral_code)).setText(obj.getCount());
                }
            }

            @Override
            public void failCallback() {

            }
        });


        PersonManager.integralList(this, 2, new NetCallback<IntegralResult>() {
            @Override
            public void sucCallback(IntegralResult obj) {
                if (obj != null) {
                    integralPayFragment = IntegralFragment.newInstance(GsonUtils.toJson(obj.integralList));
                    initFragments();

                    ((TextView) findViewById(R.id.integral_code)).setText(obj.getCount());

                }
            }

            @Override
            public void failCallback() {

            }
        });
    }

    private void initFragments() {
        // Keeps the first response alone from building the pager; once the second one arrives,
        // both fields are set and setup runs.
        if (integralInFragment != null && integralPayFragment != null) {

            // Array order sets tab order: type 1 records first and type 2 second, matching the
            // titles below.
            Fragment[] fragments = {integralInFragment, integralPayFragment};
            String[] titles = new String[]{"积分收入", "积分支出"};
            NavigationViewPagerAdapter adapter = new NavigationViewPagerAdapter(this, getSupportFragmentManager(), fragments, titles);

            ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);

            viewpager.setAdapter(adapter);
            viewpager.setCurrentItem(0);
            final TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);


            tabLayout.setupWithViewPager(viewpager);
            // setupWithViewPager recreates the tabs from the adapter, so the custom tab views have
            // to be attached after it, one per page.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
            }

            // Posted so the indicator is adjusted only after the tabs just attached have been laid
            // out.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    TabUIUtil.setIndicator(tabLayout,55,55);
                }
            });
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.e("--onPageSelected---tester-->" + position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
