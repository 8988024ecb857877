// Stand-in for JRecycleview's com.zinc.jrecycleview.JRecycleView (the library is not served): the
// RecyclerView that hosts a JRefreshAndLoadMoreAdapter.
package com.zinc.jrecycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class JRecycleView extends RecyclerView {
    public JRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
