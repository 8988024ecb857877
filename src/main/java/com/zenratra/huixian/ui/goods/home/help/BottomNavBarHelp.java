/*
 * Builds a four-tab bottom bar (home, category, cart, my) and switches a matching list of page
 * fragments inside one container. Each fragment is added once and is then only shown or hidden,
 * with the current tab index kept in the inner listener. The constructor registers with EventBus,
 * builds the items and the cart badge, initialises the bar, then shows tab 0 and refreshes the
 * badge. EventBus events refresh the badge or jump to a tab after an 80 ms delay. Reloading waits
 * on a background thread while the activity is hidden, then reloads on the main thread.
 */
package com.zenratra.huixian.ui.goods.home.help;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.blankj.utilcode.util.LogUtils;
import com.sunchen.netbus.type.NetType;
import com.sunchen.netbus.utils.NetworkUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.PageFragment;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.bean.eventbus.BuyAgain;
import com.zenratra.huixian.bean.eventbus.ToShopping;
import com.zenratra.huixian.ui.cart.CartFragment;
import com.zenratra.huixian.ui.goods.FenLeiFragment;
import com.zenratra.huixian.ui.goods.HomeFragment;
import com.zenratra.huixian.ui.my.MyFragment;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.huixian.util.ui.TabUIUtil;
import com.zenratra.uilibrary.util.UIUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BottomNavBarHelp {
    private BottomNavigationBar bottomNavBar;
    /**
     * Volatile because the main thread writes it while the polling thread in reLoadFragment reads
     * it.
     */
    private volatile boolean isShow;
    /**
     * Static, so every instance shares one badge and each constructor replaces it.
     */
    private static TextBadgeItem mBadgeItem;
    private AppCompatActivity activity;
    //给itemFragment的数据
    private List<PageFragment> fragments = new ArrayList<>(Arrays.asList(
            HomeFragment.newInstance("首页"),
            FenLeiFragment.newInstance("分类"),
            CartFragment.newInstance("购物车"),
            MyFragment.newInstance("我的")
            )
    );
    /**
     * Shares this class's fragments list, so indexes 0 to 3 must follow the order in which the bar
     * items are added; the checks for position 3 (my) and the cast at index 2 (cart) rely on it.
     */
    private TabSelectedListener tabSelected;

    public BottomNavBarHelp(BottomNavigationBar bottomNavBar) {
        // The bar's context must be an AppCompatActivity, otherwise this cast throws
        // ClassCastException.
        activity = (AppCompatActivity) bottomNavBar.getContext();
        // 注册EventBus
        EventBus.getDefault().register(this);
        /**
         * 实例化数据
         */
        this.bottomNavBar = bottomNavBar;
        //购物车角标

        mBadgeItem = new TextBadgeItem()
                .setBackgroundColor(Color.TRANSPARENT)
                .setBorderWidth(4)
                .setAnimationDuration(200);

        BottomNavigationItem home =new BottomNavigationItem(R.mipmap.homebar1_home_sel,"首页");
        home.setInactiveIconResource(R.mipmap.homebar1_home);
        //分类
        BottomNavigationItem fenLei =new BottomNavigationItem(R.mipmap.homebar2_fenlei_sel,"分类");
        fenLei.setInactiveIconResource(R.mipmap.homebar2_fenlei);
        //购物车
        BottomNavigationItem cart =new BottomNavigationItem(R.mipmap.homebar3_cart_sel,"购物车");
        cart.setInactiveIconResource(R.mipmap.homebar3_cart);
        // Only the cart tab carries the badge, which setXiaoHongDian updates.
        cart.setBadgeItem(mBadgeItem);
        //我的
        BottomNavigationItem my =new BottomNavigationItem(R.mipmap.homebar4_my_sel,"我的");
        my.setInactiveIconResource(R.mipmap.homebar4_my);
        bottomNavBar.
                addItem(home).
                addItem(fenLei).
                addItem(cart).
                addItem(my);

        //设置选择监听

        tabSelected = new TabSelectedListener(activity,fragments);
        // setFirstSelectedPosition only highlights tab 0; the fragments are shown by the explicit
        // call below.
        bottomNavBar.setTabSelectedListener(tabSelected)
                .setMode(BottomNavigationBar.MODE_FIXED)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                .setBarBackgroundColor("#FCFCFC")
                .setActiveColor( "#4DC32D")//选中后的颜色
                .setInActiveColor("#e9e6e6")//没选中的颜色
                .setFirstSelectedPosition(0)
                .initialise(); // 所有的设置需在调用该方法前完成
        TabUIUtil.setBottomNavigationItem(bottomNavBar, 4, 23, 12);
        // The first call finds the add-map empty, so all four fragments are added in one
        // transaction and only home is shown.
        tabSelected.onTabSelected(0);
        // The argument is ignored, so null is fine for the first refresh.
        setXiaoHongDian(null);

    }

    /**
     * Reads the count from GoodsCart rather than from item, e.g. a count of 3 gives a red badge
     * showing "3", and 0 gives a transparent, empty badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setXiaoHongDian(GoodsInfo item) {
        int cartNum = GoodsCart.getCount();
        if(cartNum!=0){
            mBadgeItem.setBackgroundColor(Color.RED);
            mBadgeItem.setText(String.valueOf(cartNum));
        }else{
            mBadgeItem.setBackgroundColor(Color.TRANSPARENT);
            mBadgeItem.setText("");
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toShopping(ToShopping obj) {

            // The Handler is created on the main thread (ThreadMode.MAIN), so the switch to home
            // runs there 80 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BottomNavBarHelp.this.selectTab(0);
                }
            },80);



    }

    /**
     * 再次购买去购物车
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toShopingCart(BuyAgain obj) throws Exception {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Switching to the cart first makes sure it is added and shown before select-all
                // is called on it.
                BottomNavBarHelp.this.selectTab(2);
                // The cast holds only while index 2 of the list is the CartFragment.
                CartFragment cartFragment = (CartFragment) tabSelected.fragments.get(2);
                int cartNum = GoodsCart.getCount();
                if(cartNum >0){
                    cartFragment.shoppingCartSelAll();
                }
            }
        },80);


    }

    /**
     * 去分类某个
     */
    public void toFenLei(String json) {
        // Switches first, so getPosition returns 1 and the lookup below reaches the category
        // fragment; the instanceof check guards the cast.
        selectTab(1);
        Fragment fragment =  fragments.get(getPosition());
        if(fragment instanceof  FenLeiFragment){
            FenLeiFragment fenLeiFragment =(FenLeiFragment) fragment;
            fenLeiFragment.setDefalutPostion(json);
        }

    }

    /**
     * Drives both the bar's highlight and the fragment switch, keeping the listener's position in
     * step.
     */
    public void selectTab(int position) {
        bottomNavBar.selectTab(position);
        tabSelected.onTabSelected(position);
    }


    /**
     * Only reLoadFragment reads this flag, to decide between reloading now and waiting.
     */
    public void setActvityShow(boolean actvityShow) {
        isShow = actvityShow;
    }

    /**
     * When shown, every fragment reloads at once; otherwise the reload is deferred until the flag
     * turns true.
     */
    public void reLoadFragment() {
        if (isShow) {
            for (PageFragment fragment : fragments) {
                fragment.reLoad();
            }
            setDefalutBar(tabSelected.getPosition() == 3);
        } else {
            // Runs the wait on a new thread and delivers the result on the main thread, where
            // fragment work must happen.
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                    // Waits until the activity is shown again, then reloads once. A destroyed
                    // activity ends the wait with no reload.
                    while (!isShow) {
                        if (activity.isDestroyed()) return;
                        Thread.sleep(100);
                    }
                    LogUtils.i("Observable");
                    // Emits a single value and never completes, so the consumer reloads exactly
                    // once per call.
                    e.onNext(true);
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object object) throws Exception {
                            for (PageFragment fragment : fragments) {
                                fragment.reLoad();
                            }
                            // The status bar is recomputed because network state may have changed
                            // while the activity was hidden.
                            setDefalutBar(tabSelected.getPosition() == 3);
                        }
                    });
        }
    }

    /**
     * 状态栏设置
     */
    private void setDefalutBar(boolean myfragment) {
        // Light status-bar mode is set on only when the "my" tab is selected and there is no
        // network; every other case turns it off.
        if (myfragment && NetworkUtils.getNetType() == NetType.NONE) {
            UIUtil.statusBarLightMode(activity, true);
        } else {
            UIUtil.statusBarLightMode(activity, false);
        }

    }

    private class TabSelectedListener implements BottomNavigationBar.OnTabSelectedListener {
        private int position;
        List<PageFragment> fragments = new ArrayList<>();
        private AppCompatActivity activity;
        /**
         * Used as a set of added fragments; the empty-string value is never read.
         */
        Map<Fragment, String> isAddMap = new HashMap<>();

        public TabSelectedListener(AppCompatActivity activity, List<PageFragment> fragmentList) {
            this.fragments = fragmentList;
            this.activity = activity;
        }

        @Override
        public void onTabSelected(int position) {
            // Stored before the transaction, so getPosition already reports the new tab while it
            // is built.
            this.position = position;
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                setFragmentVisibility(transaction, fragment, i == position);
            }
            // Allows the commit even after state is saved, at the cost of the change possibly not
            // being restored.
            transaction.commitAllowingStateLoss();
            setDefalutBar(position == 3);
            Fragment selected =fragments.get(position);
            if(selected instanceof CartFragment){
                int cartNum = GoodsCart.getCount();
                if(cartNum!=0){
                    CartFragment cartFragment =(CartFragment) selected;
                    cartFragment.shoppingCartSelAll();
                }


            }
        }

        /**
         * 每个fragment只添加一次，之后切换显示或隐藏
         */
        private void setFragmentVisibility(FragmentTransaction transaction, Fragment fragment, boolean isShow) {
            if (!isAddMap.containsKey(fragment)) {
                transaction.add(R.id.tb, fragment);
                isAddMap.put(fragment, "");
            }
            if (isShow) {
                transaction.show(fragment);
                // Calls the lifecycle methods directly, so on every switch each hidden fragment
                // gets onPause and the shown one gets onResume.
                fragment.onResume();
            } else {
                transaction.hide(fragment);
                fragment.onPause();
            }
        }

        /**
         * Unselect and reselect are ignored, so tapping the current tab does nothing.
         */
        @Override
        public void onTabUnselected(int position) {

        }

        @Override
        public void onTabReselected(int position) {

        }

        public int getPosition() {
            return position;
        }


    }


    /**
     * 通过反射取得购物车tab的View
     */
    public View getCartView() throws IllegalAccessException {

        // getDeclaredFields covers only the runtime class, not its superclasses, so the search
        // returns null if the bar is a subclass or the field is renamed.
        Class barClass = bottomNavBar.getClass();
        Field[] fields = barClass.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            if ("mTabContainer".equals(field.getName())) {
                LinearLayout mTabContainer = (LinearLayout) field.get(bottomNavBar);
                // Child 2 is the cart item because of the order in which items are added.
                return mTabContainer.getChildAt(2);
            }
        }
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the currently selected fragment receives the result.
        fragments.get(getPosition()).onActivityResult(requestCode, resultCode, data);
    }

    public  int getPosition (){
        return tabSelected.getPosition();
    }

}
