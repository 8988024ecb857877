/*
 * Checks runtime permissions for calling, camera, storage and location from an Activity. When a
 * permission is missing, a check shows a toast if the platform says a rationale is due, requests
 * the permission with request code 1 and returns false, so the answer only arrives later in the
 * Activity's permission callback and the caller must check again then. The camera check first
 * tries to open the camera itself and falls back to a settings screen when permission is granted
 * but the camera still fails.
 */
package com.zenratra.utillibrary;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;

public class PermissionUtil {

    /**
     * 和用户交互拨打电话  需要开启手机权限
     */
    public static boolean isCallPhone(Context context) {
        int permission = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // context must be an Activity for this cast and for the request below; in every check
            // here it is cast only on the path where the permission is missing.
            if(ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
                Toast.makeText(context, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        }
        Log.e("sunny", "checkPermission:CALL_PHONE 已经授权！");
        return true;
    }

    /**
     * 检查相机是否授权，不授权就授权
     */
    public static boolean checkCamera(Context context) {
        Log.e("sunny","照相权限=="+ ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA));
        // The camera is judged by actually opening it, so a working camera returns true without
        // the permission state being checked.
        if (!cameraIsCanUse()) {
            int permission = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                if(ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)) {
                    Toast.makeText(context, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
                }
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                // Permission is granted but the camera still cannot be opened, so the user is sent
                // to a settings screen; any failure to start it is caught and printed, and the
                // method still returns false.
                Toast.makeText(context, "请在设置界面开通权限吧", Toast.LENGTH_SHORT).show();
                try {
                    openAppDetailSetting(context);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return false;
        }
        Log.e("sunny", "checkPermission:CAMERA 已经授权！");
        return true;
    }

    /**
     * 打开华为手机管家的权限管理界面
     */
    private static void openAppDetailSetting(Context context) {

        Intent intent = new Intent();
        // The new-task flag lets the activity start from a non-Activity context. The component is
        // named explicitly, so the intent only resolves where that package is installed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageName", "com.zenratra.utillibrary");
        ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity1");
        intent.setComponent(comp);
        context.startActivity(intent);
    }

    /**
     * 判断相机是否可以打开使用
     */
    public static boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            // Camera.open() returns null on a device without a back-facing camera; the
            // NullPointerException that follows is caught like any other failure and gives false.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            // Reading and writing the parameters back forces real access to the hardware, so a
            // camera opened without working access is caught here too.
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // The camera is released straight after the test so it is not held open for the code that
        // uses it next.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCanUse;
    }

    /**
     * 检查存储权限
     */
    public static boolean checkWriteExternal(Context mContext) {
        int permission = ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(mContext, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        Log.e("sunny", "checkPermission: WRITE_EXTERNAL_STORAGE已经授权！");
        return true;
    }

    /**
     * 检查定位权限
     */
    public static boolean checkLocation(Context context) {
        String[] LOCATIONGPS ={Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
        // Coarse location is checked first and a grant of it returns true at once, without looking
        // at fine location. If coarse is missing it is requested and fine is checked next; if fine
        // is also missing it is requested as well, so both requests use code 1 and the method
        // returns false.
        for(int i=0;i<LOCATIONGPS.length;i++){
            // 检查该权限是否已经获取
            int permission = ActivityCompat.checkSelfPermission(context, LOCATIONGPS[i]);
            // 权限是否已经 授权 GRANTED---授权 DINIED---拒绝
            if ( permission == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // 如果没有授予该权限，就去提示用户请求
                if(ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, LOCATIONGPS[i])) {
                    ToastUtils.showLong("请开启获取定位权限");
                }
                ActivityCompat.requestPermissions((Activity) context, new String[]{LOCATIONGPS[i]}, 1);
            }
        }
        return false;
    }
}
