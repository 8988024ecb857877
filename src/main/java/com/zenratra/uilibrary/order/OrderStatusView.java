/*
 * Shows a three-step progress row with a time per step, two connecting lines and two step icons
 * that can switch to another look. The page attribute or setSel picks which lines and icons
 * change. The chainable setters fill the three time labels after trimming a fixed suffix.
 */
package com.zenratra.uilibrary.order;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenratra.uilibrary.R;

public class OrderStatusView extends ConstraintLayout {
    private TextView time1, time2, time3, tv_refund2, tv_refund3;
    private View line1, line2;
    // Trailing part cut off the end of each time string
    private String NUMBER_TIME = ":10";

    public OrderStatusView(Context context) {
        super(context);
        init(context, null);
    }

    public OrderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OrderStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.lib_order_refund, this, true);
        time1 = findViewById(R.id.time1);
        time2 = findViewById(R.id.time2);
        time3 = findViewById(R.id.time3);

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);

        tv_refund2 = findViewById(R.id.tv_refund2);
        tv_refund3 = findViewById(R.id.tv_refund3);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.setting_txt);

        if (attributes != null) {
            // A missing page attribute gives 0, which setSel treats as no change.
            int page = attributes.getInt(R.styleable.setting_txt_page, 0);
            setSel(page);
        }
    }

    /**
     * Only 1 and 2 have an effect, and their changes add to earlier ones without undoing them, so
     * calling 2 after 1 still leaves line1 and tv_refund2 changed.
     */
    public void setSel(int sel) {
        switch (sel) {
            case 1:
                oneCircle();
                break;
            case 2:
                twoCircle();
                break;
            default:
                break;
        }
    }

    private void twoCircle() {
        line2.setBackgroundColor(Color.parseColor("#5058CA36"));
        Drawable nav_up = getResources().getDrawable(R.mipmap.refund_unsel);
        // Bounds are set to the minimum size because setCompoundDrawables uses them as given.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_refund3.setCompoundDrawables(null, nav_up, null, null);
    }

    private void oneCircle() {
        line1.setBackgroundColor(Color.parseColor("#5058CA36"));
        line2.setBackgroundColor(Color.parseColor("#5058CA36"));
        Drawable nav_up = getResources().getDrawable(R.mipmap.refund_unsel);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_refund2.setCompoundDrawables(null, nav_up, null, null);
        tv_refund3.setCompoundDrawables(null, nav_up, null, null);
    }

    public OrderStatusView setCreatTime(String time) {
        // An empty time is skipped and the previous text stays, whereas setPassTime and
        // setArrivalTime clear their label instead.
        if (!TextUtils.isEmpty(time))
            time1.setText(formatTime(time));
        return this;
    }

    public OrderStatusView setPassTime(String time) {
        time2.setText(formatTime(time));
        return this;
    }

    public OrderStatusView setArrivalTime(String time) {
        time3.setText(formatTime(time));
        return this;
    }

    private String formatTime(String time) {
        // Drops as many trailing characters as NUMBER_TIME has, so a non-empty input needs at
        // least three characters; for example, "08:30:10" has length 8, and substring(0, 5) gives
        // "08:30".
        return TextUtils.isEmpty(time) ? "" : time.substring(0, time.length() - NUMBER_TIME.length());
    }
}
