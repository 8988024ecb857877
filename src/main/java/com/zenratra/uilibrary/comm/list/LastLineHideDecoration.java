/*
 * Draws a divider after each item of a linear RecyclerView except the last adapter item.
 * getItemOffsets reserves the divider's intrinsic height below each item in vertical mode, or its
 * width to the right in horizontal mode. onDraw paints the drawable into that space for each
 * attached child. No space is reserved and nothing is drawn until setDrawable supplies a drawable.
 */
package com.zenratra.uilibrary.comm.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 同 DividerItemDecoration 的分割线，最后一项下面不画
 */
public class LastLineHideDecoration extends RecyclerView.ItemDecoration {
    private int orientation;
    private Drawable divider;

    /**
     * @param orientation LinearLayoutManager.VERTICAL 或 HORIZONTAL
     */
    public LastLineHideDecoration(Context context, int orientation) {
        // Any value other than LinearLayoutManager.VERTICAL is handled as horizontal.
        this.orientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        divider = drawable;
    }

    private boolean isLast(View view, RecyclerView parent) {
        // Compares against the last adapter index, not the last visible child, so only the true
        // final item is skipped. For example, with 10 items only position 9 gets no divider.
        return parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Adding the translation keeps the divider with an item that is moving during an
                // item animation.
                int top = child.getBottom() + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                // For example, a child whose right edge is 300 with a 2 px wide drawable gets a
                // divider from 300 to 302.
                int left = child.getRight() + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(),
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
