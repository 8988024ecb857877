/*
 * Turns an array of strings into small rounded TextView tags for a FlowLayout and restyles each
 * tag when the TagAdapter reports a selection change. getView draws a tag with a BgDrwable in the
 * color passed to the constructor. onSelected and unSelected then replace the text color and
 * background with fixed colors, so that color is not restored after the first change.
 */
package com.zenratra.huixian.ui.adapter.flow;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zenratra.utillibrary.BgDrwable;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

public class OrderFlowAdapter extends TagAdapter<String> {
    /**
     * Must be a string Color.parseColor accepts; it is parsed in getView, so a bad value throws
     * only when a tag is laid out.
     */
    String colorStr;

    public OrderFlowAdapter(String colorStr, String[] datas) {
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
    public String getItem(int position) {
        return super.getItem(position);
    }


    /**
     * 选中效果
     * @param position 添加几个标签 添加了几个标签他就是从0到几
     */
    @Override
    public void onSelected(int position, View view) {
        // Only TextView tags are restyled; the base callback runs either way.
        if(view instanceof TextView){
            ((TextView) view).setTextColor(Color.parseColor("#FF8C2B"));
            BgDrwable bgDrwable = new BgDrwable(Color.parseColor("#FF8C2B"),2);
            bgDrwable.setRadius(10);
            view.setBackground(bgDrwable.build());
        }
        super.onSelected(position, view);
    }

    /**
     * 不选中效果
     */
    @Override
    public void unSelected(int position, View view) {
        if(view instanceof TextView){
            ((TextView) view).setTextColor(Color.parseColor("#999999"));
            // Uses its own grey pair instead of colorStr, so an unselected tag no longer matches
            // its first look.
            BgDrwable bgDrwable = new BgDrwable(Color.parseColor("#eeeeee"),2);
            bgDrwable.setRadius(10);
            view.setBackground(bgDrwable.build());
        }
        super.unSelected(position, view);
    }
}
