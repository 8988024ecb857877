/*
 * Builds a full-width, bottom-anchored PopupWindow from a layout, lets the caller bind its views
 * through the PopupUi callback, and dims the Activity window while the popup is open. createPopup
 * sets window alpha to CURTAIN when showing and registers a dismiss listener that restores
 * TRANSPARENT.
 */
package com.zenratra.uilibrary.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseViewHolder;

public class HuiHuiPopup {

    public static final float CURTAIN = 0.4f;
    public static final float TRANSPARENT = 1.0f;

    /**
     * context must be an Activity, because it is cast for the dimming both here and in the dismiss
     * listener. convert runs before the window is shown, so views can be bound and the PopupWindow
     * kept for later dismissal.
     */
    public static void createPopup(final Context context, int layout_id, PopupUi popupUi) {

        final PopupWindow pop;
        pop = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(layout_id, null);
        pop.setContentView(view);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.update();
        pop.setBackgroundDrawable(new BitmapDrawable());

        BaseViewHolder helper = new BaseViewHolder(view);
        popupUi.convert(helper, pop);

        pop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(CURTAIN, (Activity) context);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(TRANSPARENT, (Activity) context);
            }
        });

    }

    /**
     * 设置透明度
     */
    public static void backgroundAlpha(float bgAlpha, Activity activity) {
        // lp.alpha is the whole window's opacity, so CURTAIN leaves it 40% opaque. The dim flag is
        // added on every call and cleared only when bgAlpha equals TRANSPARENT exactly.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);

        if (TRANSPARENT == bgAlpha) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public interface PopupUi {
        void convert(BaseViewHolder helper, PopupWindow dialog);
    }
}
