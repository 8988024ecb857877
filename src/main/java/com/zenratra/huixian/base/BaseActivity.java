/*
 * Registers every screen with the network status bus when it is created and unregisters it when it
 * is destroyed, so the screen's annotated methods receive network changes only while it exists.
 */
package com.zenratra.huixian.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sunchen.netbus.NetStatusBus;

/**
 * 所有界面的基类：把界面的 @NetSubscribe 方法注册到 NetStatusBus，网络变化时被调用
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetStatusBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        NetStatusBus.getInstance().unregister(this);
        super.onDestroy();
    }
}
