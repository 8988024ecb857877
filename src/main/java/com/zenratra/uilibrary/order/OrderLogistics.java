/*
 * Inflates a status row with one text and one image. When inflated from XML, it fills them from
 * the txt and image_icon attributes of the setting_txt styleable.
 */
package com.zenratra.uilibrary.order;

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

public class OrderLogistics extends LinearLayout {
    /**
     * Holds the status text; it is package-private, so other classes in this package can reach it
     * directly after inflation.
     */
    TextView textView;

    public OrderLogistics(Context context) {
        super(context);
        init(context, null);
    }

    public OrderLogistics(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OrderLogistics(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_logistic, this, true);
        textView = findViewById(R.id.tv_status);
        ImageView image = findViewById(R.id.image);
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.setting_txt);
            if (attributes != null) {
                // Each attribute is optional: a missing txt becomes an empty string, and an
                // image_icon of 0 leaves the layout's own image in place.
                String txt_attri = attributes.getString(R.styleable.setting_txt_txt);
                int imageId = attributes.getResourceId(R.styleable.setting_txt_image_icon, 0);
                textView.setText(TextUtils.isEmpty(txt_attri) ? "" : txt_attri);
                if (imageId != 0)
                    image.setImageResource(imageId);
            }
        }
    }
}
