/*
 * Title bar made of a title text and an optional right-hand text, both from an inflated layout.
 * XML attributes give the initial title, which becomes "标题" when absent or empty, and the right
 * text, which is hidden when empty. The fluent setters return this so calls can be chained.
 * setRight is the only method here that makes the right text visible again after init hides it.
 */
package com.zenratra.uilibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DetailTitle extends LinearLayout {

    private TextView tv_title_name;

    //右边文字
    private TextView tv_right;

    public DetailTitle(Context context) {
        super(context);
        init(context, null);
    }


    public DetailTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DetailTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * Both children are looked up before the attributes are read because the attribute branch
     * writes to them; a view made in code (attrs null) keeps whatever text the layout defines.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_detailtitle, this, true);

        tv_title_name = (TextView) findViewById(R.id.tv_title_name);

        tv_right = (TextView) findViewById(R.id.tv_right);


        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.title_txt);
            if (ta != null) {
                String title_txt = ta.getString(R.styleable.title_txt_title_txt);
                String right_txt = ta.getString(R.styleable.title_txt_right_txt);
                tv_title_name.setText(TextUtils.isEmpty(title_txt) ? "标题":title_txt);
                // INVISIBLE rather than GONE keeps the right text's space in the layout while it
                // is hidden.
                if (TextUtils.isEmpty(right_txt)){
                    tv_right.setVisibility(INVISIBLE);
                }else {
                    tv_right.setText(right_txt);
                }
                // Recycled only after both strings have been read, since the array must not be
                // read after recycling.
                ta.recycle();
            }
        }
    }

    /**
     * 右边事件监听
     */
    public DetailTitle setRightClickListener(OnClickListener rightClickListener) {
        // The listener is attached even while the right text is INVISIBLE, and an invisible view
        // does not receive touches until setRight shows it.
        tv_right.setOnClickListener(rightClickListener);
        return this;
    }

    /**
     * 设置标题
     */
    public DetailTitle setTitle(String title) {
        tv_title_name.setText(title);
        return this;
    }

    private Spanned right;

    /**
     * 设置右边文字
     */
    public DetailTitle setRight(Spanned text) {
        // Accepts styled Spanned text and forces visibility, undoing the INVISIBLE set in init
        // when the right_txt attribute was empty.
        tv_right.setText(text);
        tv_right.setVisibility(VISIBLE);
        return this;
    }

}
