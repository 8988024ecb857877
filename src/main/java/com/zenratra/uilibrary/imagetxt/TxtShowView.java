/*
 * Shows an upper text over a lower text, choosing between a plain and a colored upper TextView. It
 * can also replace the upper text with an icon drawn above the lower one. init hides both upper
 * variants, picks one and stores it in tvTxt1, which setUpTxt later writes to.
 */
package com.zenratra.uilibrary.imagetxt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratra.uilibrary.R;

public class TxtShowView extends LinearLayout {
    private TextView tvTxt1;
    private TextView tvTxt2;

    public TxtShowView(Context context) {
        super(context);
        init(context, null);
    }

    public TxtShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TxtShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_show_view, this, true);
        TextView tvUpPlain = findViewById(R.id.tv_txt1);
        TextView tvUpColored = (TextView) findViewById(R.id.tv_txt1_1);
        // Both variants start hidden so that only the one picked below can show.
        tvUpPlain.setVisibility(View.GONE);
        tvUpColored.setVisibility(View.GONE);

        tvTxt2 = findViewById(R.id.tv_txt2);

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.setting_txt);
            if (attributes != null) {
                // The colored variant of the upper text is used when "hascolor" is set
                boolean hascolor = attributes.getBoolean(R.styleable.setting_txt_hascolor, false);
                tvTxt1 = hascolor ? tvUpColored : tvUpPlain;
                tvTxt1.setVisibility(View.VISIBLE);
                String txt1_attri = attributes.getString(R.styleable.setting_txt_txt1);
                String txt2_attri = attributes.getString(R.styleable.setting_txt_txt2);
                tvTxt1.setText(TextUtils.isEmpty(txt1_attri) ? "" : txt1_attri);
                tvTxt2.setText(TextUtils.isEmpty(txt2_attri) ? "" : txt2_attri);

                // A non-zero image_icon replaces the upper text: tvTxt1 is hidden again and the
                // drawable is placed on top of tvTxt2.
                int imgid = attributes.getResourceId(R.styleable.setting_txt_image_icon, 0);
                if (imgid != 0) {
                    tvTxt1.setVisibility(View.GONE);
                    Drawable nav_up = getResources().getDrawable(imgid);
                    // setCompoundDrawables draws with the bounds as given, so they are set to the
                    // drawable's minimum size; for example, a 48 by 48 image gets bounds 0, 0, 48,
                    // 48.
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tvTxt2.setCompoundDrawables(null, nav_up, null, null);
                    // The 15 is in pixels, the unit that setCompoundDrawablePadding takes.
                    tvTxt2.setCompoundDrawablePadding(15);
                }
                attributes.recycle();
            }
        } else {
            // Made in code: the plain variant is the upper text.
            tvTxt1 = tvUpPlain;
            tvTxt1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty or null input is ignored, so this method cannot clear the upper text; if an icon hid
     * tvTxt1, the text is still set but stays invisible.
     */
    public void setUpTxt(String txt) {
        if (!TextUtils.isEmpty(txt))
            tvTxt1.setText(txt);
    }
}
