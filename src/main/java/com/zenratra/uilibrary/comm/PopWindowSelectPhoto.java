/*
 * Lets the user pick a photo from the camera or the album through a popup, and reports the chosen
 * image URI to a callback. showPop records a caller id and builds the popup, and every tap on the
 * popup goes through mClick, which starts the matching activity and closes the popup. The host
 * Activity must pass its activity results to handlePhotoForUri, which reports the URI together
 * with the stored id. The context must be an Activity, because the permission request and both
 * activity launches cast it.
 */
package com.zenratra.uilibrary.comm;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.uilibrary.R;
import com.zenratra.uilibrary.util.HuiHuiPopup;

public class PopWindowSelectPhoto {
    private Context context;
    private PopSelectPhotoCallBack callBack;

    public PopWindowSelectPhoto(Context context, PopSelectPhotoCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * Set by convert when the popup is built, and null until then. mClick checks for null before
     * it dismisses.
     */
    private PopupWindow pop;
    /**
     * The host must pass results back with these codes. handlePhotoForUri ignores any other code.
     */
    public static final int REQUEST_CODE_FROM_CAMERA = 5001;
    public static final int REQUEST_CODE_FROM_ALBUM = 5002;

    /**
     * Stored by showPop and returned unchanged in either callback, so the caller can tell which
     * target asked.
     */
    private int showViewId;
    /**
     * The MediaStore entry the camera writes into. It is set before the camera starts and read
     * when its result arrives.
     */
    private Uri photoUri;

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.lin_photo_graph) {
                // Camera permission is checked for the camera only. When it is missing, the
                // permission is requested and false is returned, so the user must tap again once
                // it is granted. This class does not handle the result for request code 1.
                if (checkPermission()) {
                    pickImageFromCamera();
                }
            } else if (id == R.id.lin_album) {
                pickImageFromAlbum();
            }
            // Every wired tap reaches this line, so the overlay and cancel views only close the
            // popup, while the two picker views close it after starting their activity.
            if (pop != null) {
                pop.dismiss();
            }
        }
    };

    /**
     * 检测相机权限
     */
    private boolean checkPermission() {
        //6.0以上需要动态申请相机权限
        if (ActivityCompat.
                checkSelfPermission(context, Manifest.permission.
                        CAMERA) != PackageManager.
                PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)) {
                //出现一个对话框，提示用户必须授予权限，
                Toast.makeText(context, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }
            //第一次使用该权限时会出现（同意/不同意）对话框，作用是请求用户授权；
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 1);
            return false;
        } else {
            //已经授权了
            Log.e("sunny", "checkPermission: 已经授权！");
            return true;
        }
    }

    public void showPop(View view, int showViewId) {
        this.showViewId = showViewId;
        HuiHuiPopup.createPopup(context, R.layout.pop_select_photo,
                new HuiHuiPopup.PopupUi() {
                    @Override
                    public void convert(BaseViewHolder helper, PopupWindow dialog) {
                        pop = dialog;
                        helper.getView(R.id.view_override).setOnClickListener(mClick);
                        helper.getView(R.id.lin_photo_graph).setOnClickListener(mClick);
                        helper.getView(R.id.lin_album).setOnClickListener(mClick);
                        helper.getView(R.id.lin_cancel).setOnClickListener(mClick);
                    }
                });
    }


    public void handlePhotoForUri(int requestCode, int resultCode, Intent data) {
        // Calls on the same instance run one at a time, so a camera result reads photoUri without
        // interleaving.
        synchronized (PopWindowSelectPhoto.this) {
            switch (requestCode) {
                case REQUEST_CODE_FROM_CAMERA:
                    // Any result other than cancel counts as a photo. The URI saved before launch
                    // is reported, because the image is written there and not returned in data.
                    if (resultCode != Activity.RESULT_CANCELED) {
                        if (callBack != null) {
                            callBack.photoGragh(photoUri, showViewId);
                            // Cleared only when a callback exists. A canceled result leaves it set
                            // until the next camera pick replaces it.
                            photoUri = null;
                        }
                    }
                    break;
                case REQUEST_CODE_FROM_ALBUM:
                    if (resultCode != Activity.RESULT_CANCELED) {
                        // data must be non-null for an album result that was not canceled.
                        Uri imageUri = data.getData();
                        if (callBack != null) {
                            callBack.album(imageUri, showViewId);
                        }
                    }
                    break;
            }

        }
    }

    /**
     * 拍照获取
     */
    private void pickImageFromCamera() {
        // The photo's target row is made before the launch. With EXTRA_OUTPUT set, the camera
        // writes to this URI.
        photoUri = createImageUri(context);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        ((Activity) (context)).startActivityForResult(intent, REQUEST_CODE_FROM_CAMERA);
    }

    /**
     * 相册获取
     */
    private void pickImageFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);//选择图片
        ((Activity) (context)).startActivityForResult(intent, REQUEST_CODE_FROM_ALBUM);
    }

    /**
     * 调用相机获取图片后获得拍照图片的uri
     */
    private static Uri createImageUri(Context context) {
        // The name comes from the current millisecond time: a time of 1000 gives the title
        // jjcx_1000 and the display name jjcx_1000.jpeg.
        long time = System.currentTimeMillis();
        String imageName = "jjcx_" + time;
        // ContentValues是我们希望这条记录被创建时包含的数据信息
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.TITLE, imageName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName + ".jpeg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public interface PopSelectPhotoCallBack {
        void album(Uri imageUri, int showViewId);

        void photoGragh(Uri photoUri, int showViewId);
    }
}
