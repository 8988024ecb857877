// Stand-in for NumberIndicatorView of kelin's Banner library (com.kelin.banner), which no registry serves.
// Shows the banner's page as "current/total"; the BannerView in the same parent keeps it up to date.
package com.kelin.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class NumberIndicatorView extends TextView {

    public NumberIndicatorView(Context context) {
        this(context, null);
    }

    public NumberIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** position counts from 0. */
    void setPage(int position, int total) {
        setText(total == 0 ? "" : (position + 1) + "/" + total);
    }
}
