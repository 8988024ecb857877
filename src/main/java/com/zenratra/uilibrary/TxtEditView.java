/*
 * Form row with a fixed label, an editable field and an optional trailing image, inflated from its
 * own layout. XML attributes give the label, the field's hint and whether the image shows; it
 * shows unless more is false. setTxt and getTxt write and read the field's content. getTxt trims
 * whitespace, so reading back what was set can differ from the input.
 */
package com.zenratra.uilibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 输入login 控件 第二种
 */
public class TxtEditView extends LinearLayout {

    private TextView tvTxt1;

    private EditText et_txt2;

    private ImageView ivMore;

    public TxtEditView(Context context) {
        super(context);
        init(context, null);
    }


    public TxtEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TxtEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * The txt2 attribute becomes the hint, not the text, so getTxt returns only what the user
     * typed or setTxt wrote, never the hint.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_txt_edit_view, this, true);

        tvTxt1 = (TextView) findViewById(R.id.tv_txt1);

        et_txt2 = (EditText) findViewById(R.id.et_txt2);

        ivMore = (ImageView) findViewById(R.id.iv_more);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.setting_txt);
            if (ta != null) {
                String txt1_attri = ta.getString(R.styleable.setting_txt_txt1);
                String txt2_attri = ta.getString(R.styleable.setting_txt_txt2);
                // getBoolean defaults to true, so the image is visible unless the attribute is
                // explicitly false; false hides it with INVISIBLE, which keeps its space.
                boolean moreshow_attri = ta.getBoolean(R.styleable.setting_txt_more, true);
                tvTxt1.setText(TextUtils.isEmpty(txt1_attri) ? "" : txt1_attri);
                et_txt2.setHint(TextUtils.isEmpty(txt2_attri) ? "" : txt2_attri);
                ivMore.setVisibility(moreshow_attri ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * 设置右边文字
     */
    public void setTxt(String txt) {
        et_txt2.setText(txt);
    }

    /**
     * 获取右边文字
     */
    public String getTxt() {
        // Trims leading and trailing whitespace: "  abc " comes back as "abc", and a field holding
        // only spaces gives an empty string.
        return et_txt2.getText().toString().trim();
    }
}
