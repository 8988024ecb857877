/*
 * Adjusts the look of a TabLayout and a BottomNavigationBar. It reads each widget's private child
 * container through reflection and then changes the tab views inside it. getField returns null
 * when the field cannot be read, and in that case each public method returns without changing
 * anything. dp converts dp to pixels, rounding to the nearest pixel.
 */
package com.zenratra.huixian.util.ui;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.zenratra.huixian.R;

import java.lang.reflect.Field;

/**
 * TabLayout、BottomNavigationBar 的样式调整（反射取私有的 tab 容器）
 */
public class TabUIUtil {

    /**
     * 下划线（tab）左右留出边距，下划线随之变短
     *
     * @param leftDip  左边距 dp
     * @param rightDip 右边距 dp
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // slidingTabIndicator is the private LinearLayout that holds the tab views.
        LinearLayout tabStrip = (LinearLayout) getField(TabLayout.class, tabs, "slidingTabIndicator");
        if (tabStrip == null) return;
        int left = dp(tabs, leftDip);
        int right = dp(tabs, rightDip);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            // Padding is cleared so that the margins set below alone decide the gap around each
            // tab.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives each tab an equal share of the strip, less its margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
        }
        // Redraws the strip so the new child bounds take effect.
        tabStrip.invalidate();
    }

    /**
     * 底部导航每一项的图标大小、文字大小和文字离底部的距离
     *
     * @param space    文字离底部 dp
     * @param imgLen   图标边长 dp
     * @param textSize 文字大小 sp
     */
    public static void setBottomNavigationItem(BottomNavigationBar bar, int space, int imgLen, int textSize) {
        // mTabContainer holds one view per navigation item. If this runs before the items are
        // added, there are no children and nothing changes.
        LinearLayout tabContainer = (LinearLayout) getField(BottomNavigationBar.class, bar, "mTabContainer");
        if (tabContainer == null) return;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View tab = tabContainer.getChildAt(i);
            // These ids belong to the bar's fixed-mode item layout.
            View container = tab.findViewById(R.id.fixed_bottom_navigation_container);
            container.setPadding(container.getPaddingLeft(), container.getPaddingTop(),
                    container.getPaddingRight(), dp(bar, space));
            TextView title = tab.findViewById(R.id.fixed_bottom_navigation_title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            ImageView icon = tab.findViewById(R.id.fixed_bottom_navigation_icon);
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            // Width and height both use imgLen, so the icon is square.
            params.width = dp(bar, imgLen);
            params.height = dp(bar, imgLen);
            icon.setLayoutParams(params);
        }
    }

    private static Object getField(Class<?> clazz, Object obj, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            // Any failure, such as no field by that name, gives null instead of an exception.
            e.printStackTrace();
            return null;
        }
    }

    private static int dp(View view, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 5 dp at density 1.5 is 7.5,
        // which gives 8 px.
        return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }
}
