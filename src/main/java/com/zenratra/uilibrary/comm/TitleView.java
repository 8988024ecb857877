/*
 * Builds a title bar from layout_titleview with a left text, a title and two right texts, filled
 * either from title_txt XML attributes or from chained setters. Every constructor goes through
 * init, which finds the four views. Only when attributes are given does init apply their texts,
 * icons and text color. The icon and text setters also make their view visible, and each view gets
 * its own click listener.
 */
package com.zenratra.uilibrary.comm;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratra.uilibrary.R;

/**
 * 通用 标题栏 TextView
 */

public class TitleView extends LinearLayout {
    /**
     * Used by the icon setters to load drawables.
     */
    private Context mContext;
    private TextView tv_left;
    private TextView tv_right1;
    private TextView tv_right2;
    private TextView tv_titile;

    public TitleView(Context context) {
        super(context);
        init(context, null);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_titleview, this, true);
        mContext = context;
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_titile = (TextView) findViewById(R.id.tv_titile);
        tv_right1 = (TextView) findViewById(R.id.tv_right1);
        tv_right2 = (TextView) findViewById(R.id.tv_right2);

        // When built from code without attributes, the views keep the texts and visibility from
        // the layout, and tv_right1 is not hidden.
        if (attrs == null) {
            return;
        }
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.title_txt);
        if (attributes == null) {
            return;
        }
        // initTxt hides tv_right1, so a right text or icon from XML always goes to tv_right2.
        initTxt(attributes);
        initIcon(attributes);

        // color_txt must be a string that Color.parseColor accepts, such as #333333, or parsing
        // throws. It colors the title, the left text and tv_right2, but not tv_right1.
        String color_txt = attributes.getString(R.styleable.title_txt_color_txt);
        attributes.getString(R.styleable.title_txt_color_bg);
        if (!TextUtils.isEmpty(color_txt)) {
            tv_titile.setTextColor(Color.parseColor(color_txt));
            tv_right2.setTextColor(Color.parseColor(color_txt));
            tv_left.setTextColor(Color.parseColor(color_txt));
        }
        // Recycled only after every read of the array.
        attributes.recycle();
    }

    private void initIcon(TypedArray attributes) {
        // 0 is the default when an attribute is absent, and then that icon setter is skipped.
        int img_right = attributes.getResourceId(R.styleable.title_txt_img_right, 0);
        int img_left = attributes.getResourceId(R.styleable.title_txt_img_left, 0);
        if (img_left != 0) {
            setLeftIcon(img_left);
        }
        if (img_right != 0) {
            setRightIcon2(img_right);
        }
    }

    private void initTxt(TypedArray attributes) {
        String title_txt = attributes.getString(R.styleable.title_txt_title_txt);
        String right_txt = attributes.getString(R.styleable.title_txt_right_txt);
        String left_txt = attributes.getString(R.styleable.title_txt_left_txt);
        tv_titile.setText(TextUtils.isEmpty(title_txt) ? "" : title_txt);
        tv_left.setText(TextUtils.isEmpty(left_txt) ? "" : left_txt);
        tv_right2.setText(TextUtils.isEmpty(right_txt) ? "" : right_txt);
        tv_right1.setVisibility(GONE);
    }


    public TitleView setLeftIcon(int leftIcon) {
        Drawable nav_up = mContext.getResources().getDrawable(leftIcon);
        // setCompoundDrawables draws nothing for a drawable without bounds. A drawable with a
        // minimum size of 48 by 48 gets the bounds 0,0,48,48.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_left.setCompoundDrawables(nav_up, null, null, null);
        tv_left.setVisibility(VISIBLE);
        return this;
    }

    public TitleView setRightIcon2(int rightIcon) {
        Drawable nav_up = mContext.getResources().getDrawable(rightIcon);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        // The icon goes on the right end of tv_right2.
        tv_right2.setCompoundDrawables(null, null, nav_up, null);
        tv_right2.setVisibility(VISIBLE);
        return this;
    }

    public TitleView setRightIcon1(int rightIcon) {
        Drawable nav_up = mContext.getResources().getDrawable(rightIcon);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_right1.setCompoundDrawables(null, null, nav_up, null);
        tv_right1.setVisibility(VISIBLE);
        return this;
    }

    public TitleView setLeftText(String leftText) {
        tv_left.setText(leftText);
        tv_left.setVisibility(VISIBLE);
        return this;
    }

    /**
     * Writes the text to both right views but makes only tv_right2 visible. tv_right1 keeps its
     * visibility, and getRightTxt returns this text.
     */
    public TitleView setRightText(String rightText) {
        tv_right2.setText(rightText);
        tv_right1.setText(rightText);
        tv_right2.setVisibility(VISIBLE);
        return this;
    }

    public TitleView setTitle(String title) {
        tv_titile.setText(title);
        return this;
    }

    public TitleView setLeftClickListener(OnClickListener leftClickListener) {
        tv_left.setOnClickListener(leftClickListener);
        return this;
    }

    public TitleView setRight1ClickListener(OnClickListener rightClickListener) {
        tv_right1.setOnClickListener(rightClickListener);
        return this;
    }

    public TitleView setRight2ClickListener(OnClickListener rightClickListener) {
        tv_right2.setOnClickListener(rightClickListener);
        return this;
    }

    /**
     * Reads tv_right1, which setRightText fills. The right_txt attribute fills only tv_right2, so
     * after XML setup alone this returns the layout text of tv_right1.
     */
    public String getRightTxt() {
        return tv_right1.getText().toString();
    }
}
