/*
 * Builds the same compact tag views as OrderFlowAdapter.getView, colored by the constructor's
 * color string. Selection changes no styling, since only setSelected is overridden and it passes
 * straight to the base class.
 */
package com.zenratra.huixian.ui.adapter.flow;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zenratra.utillibrary.BgDrwable;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

public class StrokeFlowAdapter extends TagAdapter<String> {
    String colorStr;

    /**
     * colorStr is parsed with Color.parseColor per view, so an invalid value fails in getView, not
     * here.
     */
    public StrokeFlowAdapter(String colorStr, String[] datas) {
        super(datas);
        this.colorStr = colorStr;
    }

    @Override
    public View getView(FlowLayout parent, int position, String biaoqian) {
        TextView tv = new TextView(parent.getContext());
        tv.setText(biaoqian);
        tv.setTextSize(10);
        tv.setPadding(30, 2, 30, 2);
        BgDrwable bgDrwable = new BgDrwable(Color.parseColor(colorStr),2);
        bgDrwable.setRadius(10);
        tv.setBackground(bgDrwable.build());
        return tv;
    }

    @Override
    public boolean setSelected(int position, String item) {

        return super.setSelected(position, item);
    }
}
