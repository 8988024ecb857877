// Part of the JRecycleview stand-in (the library is not served): the footer a
// JRefreshAndLoadMoreAdapter shows, one line of text.
package com.zinc.jrecycleview.loadview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zinc.jrecycleview.loadview.base.IBaseLoadMoreView;

public class SimpleLoadMoreView extends IBaseLoadMoreView {
    private TextView tvLoad;

    public SimpleLoadMoreView(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        tvLoad = new TextView(context);
        tvLoad.setGravity(Gravity.CENTER);
        tvLoad.setTextColor(Color.parseColor("#999999"));
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tvLoad.setPadding(0, padding, 0, padding);
    }

    @Override
    protected View getLoadView() {
        return tvLoad;
    }

    @Override
    protected void onExecuting() {
        tvLoad.setText("正在加载...");
    }

    @Override
    protected void onNoMore() {
        tvLoad.setText("没有更多了");
    }
}
