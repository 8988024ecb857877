/*
 * Shows a titled screen with a WebView that loads the address given in the intent. The title bar
 * and the light status bar come from the base classes.
 */
package com.zenratra.huixian.ui.goods.home.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.util.Contants;

/**
 * 网页界面（隐私政策、活动规则）：Contants.arg 是标题，Contants.arg2 是网页地址
 */
public class ScrollViewActivity extends BaseDarkActivity {

    @Override
    public int onLayout() {
        return R.layout.activity_scroll_view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra(Contants.arg));
        WebView webView = findViewById(R.id.web_view);
        // 网页里的链接也在这里打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(Contants.arg2));
    }
}
