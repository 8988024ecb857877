/*
 * Puts a fixed gap between RecyclerView items. With a GridLayoutManager it spreads the gap across
 * the columns; any other layout is treated as one column. getItemOffsets splits the horizontal gap
 * per column and adds a top gap to each row after the first. When a colour is given, onDraw paints
 * each child's decorated bounds in that colour before the children draw, so the gaps show the
 * colour.
 */
package com.zenratra.uilibrary.comm.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表（网格）item 之间的间隔；带颜色时间隔用该颜色填充
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private Paint paint;

    /**
     * @param space 间隔，单位 px
     */
    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    /**
     * @param spaceDp 间隔，单位 dp
     */
    public SpaceItemDecoration(Context context, int spaceDp) {
        // Converts dp to pixels, rounded to the nearest pixel.
        this((int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f));
    }

    public SpaceItemDecoration(Context context, int spaceDp, int bgColor) {
        this(context, spaceDp);
        paint = new Paint();
        paint.setColor(bgColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        // The column comes from the position alone, which matches the grid when each item spans
        // one column.
        int column = position % spanCount;
        // 每列分到的左右间隔相加相同，各列一样宽
        outRect.left = column * space / spanCount;
        // For example, space 30 with 3 columns gives column 0 left 0 and right 20, column 1 left
        // 10 and right 10, and column 2 left 20 and right 0. Each gap between neighbours then sums
        // to 30.
        outRect.right = space - (column + 1) * space / spanCount;
        // The first row gets no top gap, so there is no gap above the list.
        if (position >= spanCount) {
            outRect.top = space;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) return;
        Rect rect = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getDecoratedBoundsWithMargins(parent.getChildAt(i), rect);
            // onDraw runs before the children draw, so only the gap areas keep this colour unless
            // a child is transparent.
            c.drawRect(rect, paint);
        }
    }
}
