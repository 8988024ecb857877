/*
 * Builder for GradientDrawable backgrounds: the constructors and setters record fill colour,
 * border colour, border width and corner radius, and build() applies them to a new drawable. Every
 * field starts white or zero, so any value never set keeps that default.
 */
package com.zenratra.utillibrary;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * 这是一个Drawable构造器
 * 最终都会转换为GradientDrawable()对象
 * 可动态设置其‘背景颜色’，'边框颜色','边框粗细','圆角角度'
 * 使用方法：
 * GradientDrawable drawable = new BgDrwable(bgColor)
 *                 .setStrokeColor(strokeColor)
 *                 .setBgColor(bgColor)
 *                 .setStrokeWidth(strokeWidth)
 *                 .setRadius(radius)
 *                 .build()
 */
public class BgDrwable {
    private int strokeColor = Color.WHITE;
    private int bgColor = Color.WHITE;
    private int strokeWidth = 0;
    private float radius = 0f;

    /**
     * Sets only the fill; stroke width stays 0, so no border is drawn unless setStrokeWidth is
     * called.
     */
    public BgDrwable(int bgColor) {
        this.bgColor =  bgColor;
    }

    /**
     * Sets only the border; the fill stays white.
     */
    public BgDrwable(int strokeColor, int strokeWidth) {
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    public BgDrwable setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public BgDrwable setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public BgDrwable setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public BgDrwable setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    /**
     * A new GradientDrawable is made on each call, so one builder can produce several independent
     * drawables. Stroke width and radius are taken as pixels.
     */
    public GradientDrawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
