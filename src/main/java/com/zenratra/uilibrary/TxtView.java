/*
 * Read-only row of a label, a value text and an optional trailing image, inflated from
 * layout_txt_view. XML attributes fill the label and the value and decide whether the image shows.
 * setTxt and getTxt update and read the value text. TxtView1 inflates the same layout and differs
 * only in hiding the child with id line.
 */
package com.zenratra.uilibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 输入login 控件
 */
public class TxtView extends LinearLayout {

    private TextView tvTxt1;

    private TextView tvTxt2;

    private ImageView ivMore;

    public TxtView(Context context) {
        super(context);
        init(context, null);
    }


    public TxtView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TxtView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_txt_view, this, true);

        tvTxt1 = (TextView) findViewById(R.id.tv_txt1);

        tvTxt2 = (TextView) findViewById(R.id.tv_txt2);

        ivMore = (ImageView) findViewById(R.id.iv_more);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.setting_txt);
            if (ta != null) {
                String txt1_attri = ta.getString(R.styleable.setting_txt_txt1);
                String txt2_attri = ta.getString(R.styleable.setting_txt_txt2);
                boolean moreshow_attri = ta.getBoolean(R.styleable.setting_txt_more, true);
                // Null or empty attributes become empty strings, so missing XML values overwrite
                // whatever text the layout predefined.
                tvTxt1.setText(TextUtils.isEmpty(txt1_attri) ? "" : txt1_attri);
                tvTxt2.setText(TextUtils.isEmpty(txt2_attri) ? "" : txt2_attri);
                // The image shows by default; more=false makes it INVISIBLE rather than GONE, so
                // its space in the row stays reserved.
                ivMore.setVisibility(moreshow_attri ? VISIBLE : INVISIBLE);
            }
        }
    }

    /**
     * 设置右边文字
     */
    public void setTxt(String txt) {
        tvTxt2.setText(txt);
    }

    /**
     * 获取右边文字
     */
    public String getTxt() {
        // Returns the displayed value trimmed, so text set with surrounding spaces reads back
        // without them, e.g. " 12 " gives "12".
        return tvTxt2.getText().toString().trim();
    }
}
