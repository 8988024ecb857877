/*
 * Rounded clickable label built from one inflated text view. XML attributes set its text, which
 * becomes "button" when missing, and give it a green background with a large corner radius. The
 * fluent setters replace the text or attach a click listener to that inner text view, and return
 * this for chaining. A button constructed in code skips the attribute branch and keeps the
 * layout's text and background.
 */
package com.zenratra.uilibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratra.utillibrary.BgDrwable;

public class SubmitButton extends LinearLayout {
    private TextView tv_click;

    public SubmitButton(Context context) {
        super(context);
        init(context, null);
    }


    public SubmitButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SubmitButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_submit_button, this, true);

        tv_click = (TextView) findViewById(R.id.tv_click);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.setting_txt);
            if (ta != null) {
                // Reads the txt attribute of setting_txt, not the txt1 or txt2 used by the row
                // views.
                String title_txt = ta.getString(R.styleable.setting_txt_txt);
                tv_click.setText(TextUtils.isEmpty(title_txt) ? "button" : title_txt);
                int green = getResources().getColor(R.color.green);
                BgDrwable builder = new BgDrwable(green);
                // The radius is passed straight to BgDrwable; the cart badges use the same builder
                // type with radius 20.
                builder.setRadius(335);
                tv_click.setBackground(builder.build());
                ta.recycle();
            }
        }
    }

    /**
     * 事件监听
     */
    public SubmitButton setClickListener(OnClickListener clickListener) {
        // The listener sits on the inner text view, so a listener set on the SubmitButton itself
        // may not get clicks that land on that text.
        tv_click.setOnClickListener(clickListener);
        return this;
    }

    /**
     * 设置标题
     */
    public SubmitButton setTxt(String title) {
        tv_click.setText(title);
        return this;
    }
}
