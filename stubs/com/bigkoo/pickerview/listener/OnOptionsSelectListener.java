// Stand-in for OnOptionsSelectListener of Android-PickerView (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The chosen position in each column (0 for a column that is not shown) and the confirm button. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
