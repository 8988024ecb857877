/*
 * Loads the user's invite data through PersonManager.inviteLog. On success it keeps the response,
 * writes the gift coupon into three text views, and builds a two-tab pager of InviteLogFragment
 * pages. Each page receives its list as a JSON string in its arguments. The rule, share and dialog
 * handlers all go through the stored response, so they do nothing until the network call has
 * succeeded.
 */
package com.zenratra.huixian.ui.my.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.net.manager.PersonManager;
import com.zenratra.huixian.ui.adapter.NavigationViewPagerAdapter;
import com.zenratra.huixian.ui.my.bean.InviteInfo;
import com.zenratra.huixian.ui.my.bean.InviteLog;
import com.zenratra.huixian.ui.my.fragment.InviteLogFragment;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.ui.TabUIUtil;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends BaseDarkActivity {
    @Override
    public int onLayout() {
        return R.layout.activity_invite;
    }

    /**
     * Assigned only in the success callback of inviteLog, so it is null until the response
     * arrives; every click handler below checks it before use.
     */
    InviteInfo inviteInfo;
    @Override
    protected void initData(Bundle savedInstanceState) {
        PersonManager.inviteLog(this, new NetCallback<InviteInfo>(){
            @Override
            public void sucCallback(InviteInfo obj) {
                // Stored before the views are built so the click handlers can act on the same
                // response the screen shows.
                inviteInfo=obj;
                initGiftCoupon(obj.getGiftCoupon());
                initInviteLog(obj.getInvites(), obj.getInviteds());
            }

            @Override
            public void failCallback() {

            }
        });

    }

    /**
     * Copies the coupon's price, minimum order price and coupon type into their text views, one
     * getter per view.
     */
    private void initGiftCoupon(InviteInfo.GiftCoupon giftCoupon) {
        TextView tvPrice = findViewById(R.id.tv_price);
        TextView tvMinOrderPrice = findViewById(R.id.tv_minOrderPrice);
        TextView tvType = findViewById(R.id.tv_type);
        tvPrice.setText(giftCoupon.getPrice());
        tvMinOrderPrice.setText(giftCoupon.getMinPrice());
        tvType.setText(giftCoupon.getCouponType());

    }

    private void initInviteLog(List<InviteLog> invites, List<InviteLog> inviteds) {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        // The array order must match the titles: page 0 gets invites under the first title and
        // page 1 gets inviteds under the second.
        Fragment[] fragments={getInviteFragment(invites),getInviteFragment(inviteds)};

        String[] titles={"邀请记录","已成功邀请"};
        NavigationViewPagerAdapter adapter=new NavigationViewPagerAdapter(this,getSupportFragmentManager(),fragments,titles);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        // setupWithViewPager builds the tabs from the adapter, replacing any existing ones, so the
        // custom tab views must be set in the loop after this call.
        tabLayout.setupWithViewPager(viewpager);
        for(int i=0;i<tabLayout.getTabCount();i++){
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
        // Posted so the indicator width of 55 and 55 is applied from the UI thread's queue, after
        // the tabs created above have been added and laid out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabUIUtil.setIndicator(tabLayout, 55, 55);
            }
        });

    }

    /**
     * Passes the list to the fragment as JSON under the Contants.json key, so the fragment
     * rebuilds the list from its arguments rather than from a shared reference.
     */
    public Fragment getInviteFragment(List<InviteLog> inviteLog) {
        Bundle bundle = new Bundle();
        bundle.putString(Contants.json, GsonUtils.toJson(inviteLog));
        InviteLogFragment fragment = new InviteLogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Takes a View so it can serve as a layout click handler; like the three handlers below, it is
     * a no-op while inviteInfo is still null.
     */
    public void toRule(View view) {
        if(inviteInfo!=null)
        inviteInfo.toRuleWebView(this);
    }

    public void invitFriend(View view) {
        if(inviteInfo!=null)
        inviteInfo.share(this, SHARE_MEDIA.WEIXIN);
    }


    /**
     * Same as invitFriend but targets SHARE_MEDIA.WEIXIN_CIRCLE instead of SHARE_MEDIA.WEIXIN.
     */
    public void shareQuan(View view) {
        if(inviteInfo!=null)
        inviteInfo.share(this, SHARE_MEDIA.WEIXIN_CIRCLE);

    }

    public void showDialog(View view) {
        if(inviteInfo!=null)
        inviteInfo.createJoinDialog(this);
    }

    public List<InviteLog> getTest() {
        List<InviteLog> objs=new ArrayList<>();
        InviteLog obj=new InviteLog();
        obj.name="sdf as";
        obj.headImg="http://dmimg.5054399.com/allimg/pkm/pk/22.jpg";
        obj.phone="13800001234";
        obj.creatAt="2019-12-19 17:44:44";
        objs.add(obj);
        obj.name="asdxs";
        objs.add(obj);
        obj.name="11312";
        objs.add(obj);
        return objs;
    }
}
