/*
 * Uploads a local file with one blocking HTTP PUT to the server's storage path and hands the
 * response body, taken as the stored file's address, to the callback. A single instance is created
 * lazily under a lock and shares one HTTP client across all uploads.
 */
package com.zenratra.huixian.net.imgupload;

import android.content.Context;

import com.zenratra.utillibrary.net.DataLayer;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传文件到对象存储（服务器的 stub/oss/），回调上传后的地址。
 * 在调用者的线程里同步上传（ImageBatch 在后台线程调用）。
 */
public class MyOSSUtils {
    private static MyOSSUtils instance;
    private OkHttpClient client = new OkHttpClient();

    public static synchronized MyOSSUtils getInstance() {
        if (instance == null) {
            instance = new MyOSSUtils();
        }
        return instance;
    }

    /**
     * @param objectName 存储里的名字，如 "img/sdcard/DCIM/a.jpg"
     * @param localPath  本地文件路径
     */
    public void upImage(Context context, OssUpCallback callback, String objectName, String localPath) {
        File file = new File(localPath);
        Request request = new Request.Builder()
                .url(DataLayer.getServer() + "stub/oss/" + objectName)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        String url = null;
        // try-with-resources closes the response whether or not its body is read.
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                // Only a 2xx status yields a URL; any other status or any exception leaves url
                // null, and the callback is still invoked.
                url = response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 失败时为 null
        callback.successImg(url);
    }

    public interface OssUpCallback {
        void successImg(String img_url);

        void successVideo(String video_url);

        void inProgress(long progress, long zong);
    }
}
