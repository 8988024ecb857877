/*
 * Shows a cart count badge. The inflated layout supplies a text view, and setTotalCount either
 * clears it or fills it with the number on a rounded red background. Construction inflates the
 * layout first, so the badge reference exists before any count is set. Only inflation with XML
 * attributes resets the badge to empty.
 */
package com.zenratra.uilibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenratra.utillibrary.BgDrwable;

/**
 *
 * 购物小车
 */
public class CartTxtView extends FrameLayout {
    /**
     * 购物小车
     */
    private TextView totalView;

    public CartTxtView(Context context) {
        super(context);
        init(context, null);
    }

    public CartTxtView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CartTxtView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates into this frame with attachToRoot true, so tv1 is found among this view's own
     * children. None of the styled attribute values is used; their presence only triggers the zero
     * reset, so a view built in code keeps the layout's own badge text.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_cart_txt, this, true);
        totalView = (TextView) findViewById(R.id.tv1);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.setting_txt);
            if (ta != null) {
                setTotalCount(0);
            }
        }
    }

    /**
     * 设置购物车的数量
     */
    public void setTotalCount(int total) {
        // Zero hides the badge by clearing the text and making the background transparent.
        // Negative numbers take the other branch and are shown as they are, e.g. -2 displays "-2".
        if (total == 0) {
            totalView.setBackgroundColor(0);
            totalView.setText("");
        } else {
            // A new drawable is built on every nonzero call, so the color and radius are applied
            // afresh each time.
            BgDrwable builder = new BgDrwable(Color.RED);
            builder.setRadius(20);
            totalView.setText(String.valueOf(total));
            totalView.setBackground(builder.build());
        }
    }
}
