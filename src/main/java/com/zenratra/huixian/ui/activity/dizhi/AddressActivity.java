/*
 * Shows the signed-in user's delivery addresses, and sends anyone not logged in to the login
 * screen. Addresses come from test data or from AddressManager. They are mapped to UserAddress
 * objects and passed as one JSON string to a list fragment, or an empty fragment is shown when
 * there are none. The activity stays subscribed to EventBus while it is in the foreground, and a
 * sticky UserAddress event, as posted after an address is saved, makes it fetch the list again.
 */
package com.zenratra.huixian.ui.activity.dizhi;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.bean.UserAddress;
import com.zenratra.huixian.net.bean.AddressInfo;
import com.zenratra.huixian.net.manager.AddressManager;
import com.zenratra.huixian.ui.fragment.dizhi.AddressEmptyFragment;
import com.zenratra.huixian.ui.fragment.dizhi.AddressListFragment;
import com.zenratra.huixian.util.AddressSpUtil;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.TestData;
import com.zenratra.huixian.util.UserHelper;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户地址
 */
public class AddressActivity extends BaseDarkActivity {

    @Override
    public int onLayout() {
        return R.layout.activity_address;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registering happens before the login check, so the sticky subscriber below gets any
        // pending UserAddress event on first entry. Because of this, the first onResume finds the
        // activity already registered.
        EventBus.getDefault().register(this);

        if (!UserHelper.isLogin()) {
            ActivityUtil.login(this);
        } else {
            // 测试数据
            if (Contants.isTest) {
                List<UserAddress> userItems = TestData.getUserAddresses();
                toAddressListFragment(GsonUtils.toJson(userItems));
            } else {
                // 从网络获取
                getNetData();
            }
        }
    }

    private void getNetData() {
        AddressManager.addressInfo(this, new NetCallback<List<AddressInfo>>() {
            @Override
            public void sucCallback(List<AddressInfo> objs) {
                // A null or empty reply means there are no addresses: the empty page is shown and
                // the locally cached address is cleared as well.
                if (objs == null || objs.size() == 0) {
                    toEmptyFragment();
                    //清除地址缓存
                    AddressSpUtil.clearAddress();
                    return;
                }
                // Each server item is mapped to a UserAddress, and the whole list goes to the
                // fragment as one JSON string argument.
                List<UserAddress> userItems = new ArrayList<>();
                for (AddressInfo address : objs) {
                    userItems.add(address.toUserAddress());
                }
                toAddressListFragment(GsonUtils.toJson(userItems));
            }

            @Override
            public void failCallback() {

            }
        });
    }

    public void toEmptyFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        AddressEmptyFragment emptyFragment = AddressEmptyFragment.newInstance("");

        // Both fragment methods replace whatever fragment is in R.id.tb, so only the one shown
        // last remains.
        transaction.replace(R.id.tb, emptyFragment);
        transaction.commit();
    }

    private void toAddressListFragment(String json) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        AddressListFragment listFragment = AddressListFragment.newInstance(json);

        transaction.replace(R.id.tb, listFragment);
        transaction.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData has already registered before the first onResume, and this check stops that
        // first resume from registering a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 第一次进入页面，解决eventbus发送事件比接收事件早的问题
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void userChange(UserAddress userAddress) {
        // With sticky delivery, each register call in initData or onResume hands over the last
        // posted UserAddress. So a return to the foreground after a save reloads the list. The
        // event's content is only logged.
        LogUtils.e("userChange-->" + GsonUtils.toJson(userAddress));
        getNetData();
    }
}
