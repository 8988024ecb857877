/*
 * Sets up process-wide state once when the process starts: it keeps the application context in a
 * static field, initialises the utility library and the network status bus with this application,
 * then reads back the saved login.
 */
package com.zenratra.huixian;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.sunchen.netbus.NetStatusBus;
import com.zenratra.huixian.util.UserHelper;

/**
 * 进程级的初始化
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Utils.init(this);
        NetStatusBus.getInstance().init(this);
        // 读回保存的登陆信息
        UserHelper.initUser();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
