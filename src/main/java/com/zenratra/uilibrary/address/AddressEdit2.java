/*
 * Read-only label and value row with an optional trailing icon, inflated from one layout. init
 * fills both texts from XML attributes. It paints the value grey (#cccccc) when it equals the hint
 * attribute and dark (#333333) otherwise, so a placeholder value looks like a hint. setTxt and
 * getTxt then write and read the value text, and setTxt leaves the colour as init chose it.
 */
package com.zenratra.uilibrary.address;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratra.uilibrary.R;

public class AddressEdit2 extends LinearLayout {
    private TextView tvTxt1, tvTxt2;

    private ImageView ivMore;

    public AddressEdit2(Context context) {
        super(context);
        init(context, null);
    }

    public AddressEdit2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AddressEdit2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_address, this, true);
        tvTxt1 = (TextView) findViewById(R.id.tv_txt1);
        tvTxt2 = (TextView) findViewById(R.id.tv_txt2);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.setting_txt);
            if (typedArray != null) {
                // The label is read from the txt1 attribute here, while AddressEdit reads txt.
                String txt1_attri = typedArray.getString(R.styleable.setting_txt_txt1);
                String txt2 = typedArray.getString(R.styleable.setting_txt_txt2);
                String hint = typedArray.getString(R.styleable.setting_txt_hint);
                tvTxt1.setText(TextUtils.isEmpty(txt1_attri) ? "" : txt1_attri);
                tvTxt2.setText(TextUtils.isEmpty(txt2) ? "" : txt2);
                int HINT_COLOR = Color.parseColor("#cccccc");
                int NORMAL_COLOR = Color.parseColor("#333333");
                // This must run after tvTxt2 is filled, because isHintColor compares the hint with
                // getTxt. For example, if txt2 and hint are both "Select", the value is shown in
                // #cccccc.
                tvTxt2.setTextColor(isHintColor(hint) ? HINT_COLOR : NORMAL_COLOR);
                int image_attri = typedArray.getResourceId(R.styleable.setting_txt_image_icon, 0);
                if (image_attri == 0) {
                    ivMore.setVisibility(View.GONE);
                } else {
                    ivMore.setImageResource(image_attri);
                    ivMore.setVisibility(View.VISIBLE);
                }
                // Recycled only after every attribute has been read; the TypedArray must not be
                // touched after this.
                typedArray.recycle();
            }
        }
    }

    /**
     * True only when the hint is non-empty and equals the trimmed value text. The hint itself is
     * never displayed; it only decides the colour.
     */
    private boolean isHintColor(String hint) {
        if (!TextUtils.isEmpty(hint) && hint.equals(getTxt())) {
            return true;
        }
        return false;
    }

    /**
     * The text colour is not recomputed here, so it keeps whatever init set.
     */
    public void setTxt(String value) {
        tvTxt2.setText(value);
    }

    public String getTxt() {
        return tvTxt2.getText().toString().trim();
    }

}
