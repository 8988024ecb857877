/*
 * Hosts the main screen. On creation it starts HomeCartHelp's cart, address and location loading,
 * sets up the bottom navigation helper, and 4.3 seconds later slides the splash image away and may
 * open the guide. Visibility changes, network changes and activity results are passed on to
 * BottomNavBarHelp. addGoodsAnim plays the fly-to-cart animation toward the cart tab.
 */
package com.zenratra.huixian.ui.goods.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.sunchen.netbus.annotation.NetSubscribe;
import com.sunchen.netbus.type.NetType;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseActivity;
import com.zenratra.huixian.ui.activity.GuideActivity;
import com.zenratra.huixian.ui.dialog.HuiHuiDialog;
import com.zenratra.huixian.ui.goods.home.help.BottomNavBarHelp;
import com.zenratra.huixian.util.HuiXianUtil;
import com.zenratra.huixian.util.goods.GoodsCartAnim;

public class MainActivity extends BaseActivity {
    /**
     * Public so item views such as RoundView can reach it through a MainActivity context.
     */
    public BottomNavBarHelp bottomNavBarHelp;
    public HomeCartHelp mainHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainHelp = new HomeCartHelp(this);
        mainHelp.init();
        bottomNavBarHelp = new BottomNavBarHelp((BottomNavigationBar) findViewById(R.id.bottom_navigation_bar));
        HuiHuiDialog.initApp(this);

        // The Handler is created on the main thread, so showHomePage runs there after the splash
        // has stayed up for 4300 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showHomePage();
            }
        }, 4300);
    }

    //显示首页
    private void showHomePage() {
        View view = findViewById(R.id.iv_splash);
        Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.out_to_left);
        // Keeps the final frame of the slide-out; setting the view to GONE then removes the splash
        // from layout.
        animation.setFillAfter(true);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
        if (HuiXianUtil.isAppFrist()) {//首次进入App时跳转引导页
            ActivityUtils.startActivity(GuideActivity.class);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        HuiHuiDialog.initDialogDismiss();
        bottomNavBarHelp.setActvityShow(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bottomNavBarHelp.setActvityShow(false);
    }

    @NetSubscribe
    public void onNetChanged(NetType netType) {
        LogUtils.d("isNetWorkConnected: " + netType.name());
        // Reloads fragment content on every connectivity change, whatever the NetType is.
        bottomNavBarHelp.reLoadFragment();
    }

    //设置加入购物车动画
    public void addGoodsAnim(View startView, String imageUrl) {
        try {
            View endView = bottomNavBarHelp.getCartView();
            // With no cart view in the bottom bar, no animation is played.
            if (endView != null) {
                RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
                GoodsCartAnim.startAnim(startView, imageUrl, endView, container);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so BottomNavBarHelp can handle them too.
        bottomNavBarHelp.onActivityResult(requestCode,resultCode,data);
    }
}
