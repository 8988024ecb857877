/*
 * Shopping bar built from one inflated layout holding the views iv1, tv1 (a count badge) and tv2.
 * Callers wire clicks with setAddClick and setToCartClick and update the badge with setTotalCount.
 * getCartView hands out the badge view itself. The badge is cleared without condition during init,
 * so it starts empty whether the view comes from XML or code.
 */
package com.zenratra.uilibrary;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratra.utillibrary.BgDrwable;

/***
 * 底部购物车ui
 */
public class ShoppingView extends LinearLayout {

    /**
     * 移出购物车
     */
     View removeView;
    /**
     * 购物小车
     */
     TextView totalView;
    /**
     * 加入购物车
     */
     TextView addGoods;


    public ShoppingView(Context context) {
        super(context);
        init(context, null);
    }

    public ShoppingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShoppingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The three children are stored in package-access fields, so other classes in this package can
     * reach them directly.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_shoppingview, this, true);
        removeView = findViewById(R.id.iv1);
        totalView = (TextView) findViewById(R.id.tv1);
        addGoods = (TextView) findViewById(R.id.tv2);
        totalView.setBackgroundColor(0);
        totalView.setText("");
    }

    public void setAddClick(OnClickListener addClick) {
        addGoods.setOnClickListener(addClick);
    }

    /**
     * 设置购物车的数量
     */
    public void setTotalCount(int total) {
        // Zero clears the text and makes the background transparent. Any other value, negative
        // ones included, is printed on a red rounded background.
        if (total == 0) {
            totalView.setBackgroundColor(0);
            totalView.setText("");
        } else {
            BgDrwable builder = new BgDrwable(Color.RED);
            builder.setRadius(20);
            totalView.setText(String.valueOf(total));
            totalView.setBackground(builder.build());
        }
    }

    /**
     * 显示的购物车view
     */
    public View getCartView() {
        // Returns the same instance that setTotalCount changes, so anything done through this
        // reference affects the badge directly.
        return totalView;
    }

    /**
     * 购物车点击
     */
    public void setToCartClick(OnClickListener toCartClick) {
        // Looks up fl_tocart on each call instead of caching it; the listener goes on that
        // container, not on the badge text returned by getCartView.
        findViewById(R.id.fl_tocart).setOnClickListener(toCartClick);
    }
}
