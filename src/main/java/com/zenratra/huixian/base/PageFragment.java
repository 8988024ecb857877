/*
 * Fragment base for pages that a container can ask to reload their content through reLoad.
 */
package com.zenratra.huixian.base;

import android.support.v4.app.Fragment;

public abstract class PageFragment extends Fragment {

    public abstract void reLoad();
}
