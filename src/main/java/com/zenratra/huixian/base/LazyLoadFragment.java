/*
 * Defers loadData until the view exists and the fragment is visible in its pager, then runs it at
 * most once for each view.
 */
package com.zenratra.huixian.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * ViewPager 里的懒加载：界面建好并且对用户可见时才调用一次 loadData
 */
public abstract class LazyLoadFragment extends Fragment {
    private boolean isViewCreated;
    private boolean isLoaded;

    public abstract void loadData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        // Either condition can become true last, so both this callback and setUserVisibleHint try
        // to load.
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        // isLoaded is set before loadData runs, so a visibility change during loading cannot start
        // a second load.
        if (isViewCreated && getUserVisibleHint() && !isLoaded) {
            isLoaded = true;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 界面重建后要重新加载
        isViewCreated = false;
        isLoaded = false;
    }
}
