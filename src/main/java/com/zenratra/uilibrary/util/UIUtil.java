/*
 * Small view helpers. setArrow puts a drawable on a TextView's right side, and hideKeyboard closes
 * the soft keyboard for a view's window. statusBarLightMode switches the status bar between white
 * with dark icons and the theme's colour with light icons. The status bar change does nothing
 * below Android 6.0.
 */
package com.zenratra.uilibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class UIUtil {

    /**
     * 文字右边设置箭头
     */
    public static void setArrow(TextView textView, int arrowId) {
        Drawable nav_right = textView.getResources().getDrawable(arrowId);
        // 这一步必须要做,否则不会显示.
        nav_right.setBounds(0, 0, nav_right.getMinimumWidth(), nav_right.getMinimumHeight());
        textView.setCompoundDrawables(null, null, nav_right, null);
    }

    /**
     * 手动隐藏键盘
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With flags 0 the keyboard is hidden however it was shown. The view's window token picks
        // which window's keyboard is closed.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 状态栏：dark 为 true 时白底深色图标文字，false 时恢复主题颜色、浅色图标文字
     */
    public static void statusBarLightMode(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, which is VERSION_CODES.M.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        // The current flags are read first so that only the light-status-bar bit changes and the
        // other flags are kept.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            activity.getWindow().setStatusBarColor(Color.WHITE);
            decor.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // 主题里的状态栏颜色
            TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.statusBarColor});
            // Black is the fallback when the theme gives no status bar colour, and the TypedArray
            // is recycled right after it is read.
            activity.getWindow().setStatusBarColor(a.getColor(0, Color.BLACK));
            a.recycle();
            decor.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
