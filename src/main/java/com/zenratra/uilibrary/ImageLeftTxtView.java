/*
 * Row with a left icon, a label, a right text and a right image, inflated from one layout. XML
 * attributes set both images, falling back to R.mipmap.default_head when an image attribute is
 * missing, and set the left label. The right text is filled only through setTxt. setRightIcon
 * swaps the right image after construction.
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

public class ImageLeftTxtView extends LinearLayout {

    private TextView tvTxt2;
    private TextView tvTxt1;
    private ImageView iv_sel;

    public ImageLeftTxtView(Context context) {
        super(context);
        init(context, null);
    }


    public ImageLeftTxtView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageLeftTxtView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * The right-hand views are kept as fields because the setters change them later; the left icon
     * is looked up locally inside the attribute branch because nothing updates it afterwards.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_image_left_view, this, true);

        tvTxt1 = (TextView) findViewById(R.id.tv_txt1);

        tvTxt2 = (TextView) findViewById(R.id.tv_txt2);

        iv_sel = (ImageView) findViewById(R.id.iv_sel);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.setting_txt);
            if (ta != null) {
                ImageView ivUserIcon = (ImageView) findViewById(R.id.iv_user_icon);
                // getResourceId returns the fallback when the attribute is unset, so both images
                // show default_head unless the XML names a drawable.
                int image_attri = ta.getResourceId(R.styleable.setting_txt_image_icon, R.mipmap.default_head);
                ivUserIcon.setImageResource(image_attri);

                int image_right = ta.getResourceId(R.styleable.setting_txt_image_right, R.mipmap.default_head);
                iv_sel.setImageResource(image_right);

                String txt1_attri = ta.getString(R.styleable.setting_txt_txt1);
                ta.getString(R.styleable.setting_txt_txt2);

                // A missing txt1 attribute gives null from getString, which is mapped to an empty
                // label.
                tvTxt1.setText(TextUtils.isEmpty(txt1_attri) ? "" : txt1_attri);
            }
        }
    }

    /**
     * 设置右边文字
     */
    public void setTxt(String txt) {
        // Writes tvTxt2, which init leaves at the layout's own text.
        tvTxt2.setText(txt);
    }


    /**
     * 设置右边图片
     */
    public void setRightIcon(int rightIcon) {
        // Takes a drawable resource id, the same kind of value the image_right attribute supplies.
        iv_sel.setImageResource(rightIcon);
    }
}
