/*
 * Asks for confirmation before placing a phone call: when PermissionUtil.isCallPhone passes, a
 * ContentDialog shows the number, and its right button calls it.
 */
package com.zenratra.huixian.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.PhoneUtils;
import com.zenratra.uilibrary.comm.ContentDialog;
import com.zenratra.utillibrary.PermissionUtil;

public class PhoneDialog {



    public static void call(Activity activity) {
        // Falls back to a fixed number when no number is given.
        call(activity, "13000000000");
    }

    public static void call(Activity activity, final String phone) {

        // When the check fails, no dialog is shown and no call is made.
        if (PermissionUtil.isCallPhone(activity)) {
            ContentDialog simpleDialog = new ContentDialog(activity);

            simpleDialog.setContent(phone)
                    .setRight("呼叫")
                    .setLeft("取消");
            simpleDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("MissingPermission")
                public void onClick(View view) {
                    PhoneUtils.call(phone);
                    simpleDialog.dismiss();
                }
            });
            simpleDialog.show();
        }

    }
}
