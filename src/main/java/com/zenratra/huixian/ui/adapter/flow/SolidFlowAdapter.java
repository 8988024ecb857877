/*
 * Turns each string into a TextView tag whose rounded background comes from the one-argument
 * BgDrwable in the given color; it adds no selection styling.
 */
package com.zenratra.huixian.ui.adapter.flow;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zenratra.utillibrary.BgDrwable;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

public class SolidFlowAdapter extends TagAdapter<String> {
    String colorStr;

    /**
     * Unlike the two sibling adapters, the data array comes first and the color second.
     */
    public SolidFlowAdapter(String[] datas, String colorStr) {
        super(datas);
        this.colorStr = colorStr;
    }

    @Override
    public View getView(FlowLayout parent, int position, String biaoqian) {
        TextView tv = new TextView(parent.getContext());
        tv.setText(biaoqian);
        tv.setTextSize(13);
        tv.setPadding(30, 6, 30, 6);
        BgDrwable bgDrwable = new BgDrwable(Color.parseColor(colorStr));
        // Radius, text size and padding are larger here than in the other adapters' compact tags.
        bgDrwable.setRadius(40);
        tv.setBackground(bgDrwable.build());
        return tv;
    }
}
