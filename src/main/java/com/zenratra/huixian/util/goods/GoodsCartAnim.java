/*
 * Plays the add-to-cart fly effect. Each public entry point calls fly, which reads the window
 * positions of the start view, the cart view and the container. It places a product image on the
 * container's overlay, centred on the start view, then animates the image's translation along a
 * quadratic curve to the cart's centre. The up flag picks the shape of the curve, and the image is
 * removed from the overlay when the animation ends.
 */
package com.zenratra.huixian.util.goods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zenratra.uilibrary.CartTxtView;

/**
 * 加入购物车动画：商品图片从点击的位置沿弧线飞进购物车。
 * 图片画在 container 的浮层（overlay）上，不影响 container 的布局。
 */
public class GoodsCartAnim {
    /**
     * Side of the square flying image in dp; fly converts it to pixels with the screen density.
     */
    private static final int SIZE_DP = 40;
    /**
     * Animation length in milliseconds.
     */
    private static final int DURATION = 600;

    /**
     * 详情页，起点竖直偏移 offset 像素（负数向上）
     */
    public static void startAnim(View start, int offset, String imgUrl, View end, FrameLayout container) {
        fly(start, offset, imgUrl, end, container, false);
    }

    /**
     * 首页，购物车在下方
     */
    public static void startAnim(View start, String imgUrl, View end, RelativeLayout container) {
        fly(start, 0, imgUrl, end, container, false);
    }

    /**
     * 搜索、列表页，购物车在上方：先向上再飞向购物车
     */
    public static void startAnimUp(View start, String imgUrl, CartTxtView cart, LinearLayout container) {
        fly(start, 0, imgUrl, cart, container, true);
    }

    private static void fly(View start, int offset, String imgUrl, View end, ViewGroup container, boolean up) {
        // For example, at density 3 the image is 120 px square.
        int size = (int) (SIZE_DP * container.getResources().getDisplayMetrics().density);
        int[] c = new int[2];
        int[] s = new int[2];
        int[] e = new int[2];
        container.getLocationInWindow(c);
        start.getLocationInWindow(s);
        end.getLocationInWindow(e);
        // 起点、终点都取中心，换成 container 里的坐标
        int startX = s[0] - c[0] + start.getWidth() / 2 - size / 2;
        int startY = s[1] - c[1] + start.getHeight() / 2 - size / 2 + offset;
        // dx and dy measure from the image's start position to the spot that centres it on end, so
        // the path can begin at translation 0,0.
        float dx = e[0] - c[0] + end.getWidth() / 2 - size / 2 - startX;
        float dy = e[1] - c[1] + end.getHeight() / 2 - size / 2 - startY;

        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Views on an overlay are not laid out by a parent, so the bounds are set here by hand.
        imageView.layout(startX, startY, startX + size, startY + size);
        container.getOverlay().add(imageView);
        // Glide loads asynchronously, so the picture may appear after the flight has already
        // begun.
        Glide.with(container.getContext()).load(imgUrl).into(imageView);

        Path path = new Path();
        path.moveTo(0, 0);
        if (up) {
            // With the control point at (0, dy), the image first heads vertically toward the
            // cart's height and then curves sideways.
            path.quadTo(0, dy, dx, dy);
        } else {
            // With the control point at (dx, 0), the image first heads sideways and then curves up
            // or down to the cart.
            path.quadTo(dx, 0, dx, dy);
        }
        // The path's x and y drive both translations together, so the bounds set above remain the
        // start point.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Without this, the image would stay drawn on the overlay after it lands.
                container.getOverlay().remove(imageView);
            }
        });
        animator.start();
    }
}
