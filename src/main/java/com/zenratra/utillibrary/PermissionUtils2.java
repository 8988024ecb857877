/*
 * Checks and requests several runtime permissions at once. checkMorePermissions returns the
 * permissions not yet granted, in the order given. That list can go straight to
 * requestMorePermissions, whose result arrives in the activity's permission callback under
 * requestCode.
 */
package com.zenratra.utillibrary;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个权限一起检查、申请
 */
public class PermissionUtils2 {

    /**
     * 返回还没有授权的权限，全部已授权时为空
     */
    public static List<String> checkMorePermissions(Context context, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    public static void requestMorePermissions(Activity activity, List<String> permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
    }
}
