/*
 * Inflates a row with a left icon, two text lines and an optional right icon. When the view is
 * inflated from a layout, it fills them from attributes of the setting_txt styleable. Each
 * constructor goes through init, which must run before setTxt or setRightIcon, because those use
 * the view references it looks up.
 */
package com.zenratra.uilibrary.imagetxt;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratra.uilibrary.R;

public class ImageTxtView extends LinearLayout {
    private TextView tvTxt1;
    private TextView tvTxt2;

    private ImageView iv_sel;

    public ImageTxtView(Context context) {
        super(context);
        init(context, null);
    }

    public ImageTxtView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageTxtView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.uilib_icontxt, this, true);
        tvTxt1 = findViewById(R.id.tv_txt1);
        tvTxt2 = findViewById(R.id.tv_txt2);
        iv_sel = findViewById(R.id.iv_sel);

        // When the view is made in code there are no attributes, so the icons, the texts and the
        // right icon's visibility stay as the layout file defines them.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.setting_txt);
            if (attributes != null) {
                ImageView ivUserIcon = findViewById(R.id.iv_user_icon);
                // Without an image_icon attribute, the left icon falls back to
                // R.mipmap.default_head.
                int image_attri = attributes.getResourceId(R.styleable.setting_txt_image_icon, R.mipmap.default_head);
                ivUserIcon.setImageResource(image_attri);

                // The right icon is only shown when one is configured
                int image_right = attributes.getResourceId(R.styleable.setting_txt_image_right, 0);
                iv_sel.setVisibility( image_right != 0 ? VISIBLE : GONE);
                if( image_right != 0 ) iv_sel.setImageResource(image_right);

                String txt1_attri = attributes.getString(R.styleable.setting_txt_txt1);
                String txt2_attri = attributes.getString(R.styleable.setting_txt_txt2);
                // A missing or empty text attribute replaces any layout text with an empty string
                // instead of leaving it in place.
                tvTxt1.setText(TextUtils.isEmpty(txt1_attri) ? "" : txt1_attri);
                tvTxt2.setText(TextUtils.isEmpty(txt2_attri) ? "" : txt2_attri);
                attributes.recycle();
            }
        }
    }

    public void setTxt(String txt) {
        tvTxt2.setText(txt);
    }

    /**
     * Only swaps the image and leaves visibility alone, so a right icon that init hid stays
     * hidden.
     */
    public void setRightIcon( int rightIcon ) {
        iv_sel.setImageResource( rightIcon );
    }
}
