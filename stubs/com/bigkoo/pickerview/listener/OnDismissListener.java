// Stand-in for OnDismissListener of Android-PickerView (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    /** o is the picker that was closed. */
    void onDismiss(Object o);
}
