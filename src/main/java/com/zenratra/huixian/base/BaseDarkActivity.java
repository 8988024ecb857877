/*
 * After the parent class builds the titled screen, switches the status bar to light mode so its
 * text is dark.
 */
package com.zenratra.huixian.base;

import android.os.Bundle;

import com.zenratra.uilibrary.util.UIUtil;

/**
 * 带标题栏的界面（同 BaseBackActivity），状态栏白底深色文字
 */
public abstract class BaseDarkActivity extends BaseBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.statusBarLightMode(this, true);
    }
}
