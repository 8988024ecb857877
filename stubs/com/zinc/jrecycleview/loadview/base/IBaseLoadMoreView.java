// Stand-in for JRecycleview's com.zinc.jrecycleview.loadview.base.IBaseLoadMoreView (the library is
// not served): the load-more footer. A subclass makes its view in initView, hands it out through
// getLoadView (it is added to this footer) and shows the states it is told.
package com.zinc.jrecycleview.loadview.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class IBaseLoadMoreView extends FrameLayout {
    public static final int STATE_EXECUTING = 1;
    public static final int STATE_NO_MORE = 2;

    public IBaseLoadMoreView(Context context) {
        super(context);
        initView(context);
        View loadView = getLoadView();
        if (loadView != null && loadView.getParent() == null) {
            addView(loadView);
        }
    }

    public void setCurState(int state) {
        if (state == STATE_NO_MORE) {
            onNoMore();
        } else {
            onExecuting();
        }
    }

    protected abstract void initView(Context context);

    protected abstract View getLoadView();

    protected abstract void onExecuting();

    protected abstract void onNoMore();

    // The states below are never reached here (no error state, no pull gesture, no "done" call).
    protected void onError() {
    }

    protected void onPullToAction() {
    }

    protected void onReleaseToAction() {
    }

    protected void onDone() {
    }
}
