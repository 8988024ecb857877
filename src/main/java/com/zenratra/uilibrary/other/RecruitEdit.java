/*
 * A labelled text-input row: the LinearLayout inflates a label and an EditText into itself, fills
 * the label text and the hint from XML attributes, and lets callers set or read the trimmed text
 * or reach the EditText itself.
 */
package com.zenratra.uilibrary.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratra.uilibrary.R;

public class RecruitEdit extends LinearLayout {
    private TextView tvTxt1;
    private EditText editText;
    public RecruitEdit(Context context) {
        super(context);
        init(context, null);
    }

    public RecruitEdit(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecruitEdit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attaching to this (last argument true) makes the label and field children of this
        // layout, so the findViewById calls below find them at once.
        LayoutInflater.from(context).inflate(R.layout.layout_recruit_input,this ,true);
        tvTxt1 = (TextView) findViewById(R.id.tv_txt1);
        editText = (EditText) findViewById(R.id.et);
        if (null != attrs) {
            // Only the XML-inflating constructors pass attrs; the one-argument constructor leaves
            // the label and hint as the layout defines them.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.setting_txt);
            if (null != ta) {
                String txt1_attri = ta.getString(R.styleable.setting_txt_txt);
                String hint = ta.getString(R.styleable.setting_txt_hint);
                // A missing or empty attribute becomes "", so the label and hint are cleared
                // rather than left null.
                tvTxt1.setText(TextUtils.isEmpty(txt1_attri) ? "" : txt1_attri);
                editText.setHint(TextUtils.isEmpty(hint) ? "" : hint);
            }

        }

    }

    public void setTxt(String s) {
        editText.setText(s);
        // Puts the cursor after the last character; s must not be null, since its length is read.
        editText.setSelection(s.length());
    }

    public String getTxt() {
        // Leading and trailing whitespace is dropped, so "  ab " comes back as "ab".
        return editText.getText().toString().trim();
    }

    public EditText getEditText() {
        return editText;
    }
}
