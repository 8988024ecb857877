package com.zenratra.huixian.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.blankj.utilcode.util.ActivityUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.ui.goods.home.activity.HomeCartHelp;
import com.zenratra.huixian.ui.goods.home.activity.MainActivity;
import com.zenratra.huixian.util.HuiXianUtil;

/**
 * 闪屏
 */
public class SplashActivity extends Activity {

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //5秒后进入下一页面

        setContentView(R.layout.activity_splash);

        // Cart setup and clearRestart run right away, before the delay starts.
        new HomeCartHelp(this).init();

        HuiXianUtil.clearRestart();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toMainActivity();
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the 5 seconds pass drops the pending jump to the next page.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    private void toMainActivity() {

        // Finishing first keeps the splash off the back stack, so Back from the next screen does
        // not return here.
        finish();

        // MainActivity shows the guide itself on a first launch.
        ActivityUtils.startActivity(MainActivity.class);
    }


}
