/*
 * Sets a login button clickable and enabled or not, with a matching green rounded background.
 */
package com.zenratra.uilibrary.comm.denglu;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.zenratra.utillibrary.BgDrwable;

/**
 * description  按钮状态
 */

public class StateUtil {
    public static void setLoginStatus(TextView btnLogin, boolean loginStatus) {
        btnLogin.setClickable(loginStatus);
        btnLogin.setEnabled(loginStatus);
        if (loginStatus) {
            // Enabled state uses the opaque green.
            GradientDrawable drwable = new BgDrwable(Color.parseColor("#4DC32D")).setRadius(335).build();
            btnLogin.setBackground(drwable);
        } else {
            // Disabled state uses the same green with alpha 0x50, about 31% opacity.
            GradientDrawable drwable = new BgDrwable(Color.parseColor("#504DC32D")).setRadius(335).build();
            btnLogin.setBackground(drwable);
        }
    }
}
