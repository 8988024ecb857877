package com.zenratra.huixian.net.imgupload;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageBatch {
    /**
     * Shared by every upload call; a cached pool creates threads as needed, so batches submitted
     * close together run on separate threads rather than waiting in a queue.
     */
    static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    /**
     * Static, so each upload call replaces it; the handlers read this field when their message
     * arrives, so they dismiss whichever dialog the most recent call stored.
     */
    static MaterialDialog dialog;

    public static void upload(Context context, String pack, Map<String, String> uris,
                              UpCallback upCallback) {
        dialog = new MaterialDialog.Builder(context)
                .progress(true, 0).cancelable(false)
                .content("上传图片中...")
                .show();
        // The no-argument Handler binds to the Looper of the calling thread, so this method must
        // be called on a thread with a Looper, and successImg then runs on that thread rather than
        // on the pool thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (dialog != null) dialog.dismiss();
                    LogUtils.e("robin---handler->" + GsonUtils.toJson(msg.obj));
                    // Receives the same map object the runnable filled, keyed by the keys of uris.
                    upCallback.successImg((Map<String, String>) msg.obj);
                }
            }
        };
        cachedThreadPool.execute(new MapRunnable(pack, dialog, uris, handler));
    }


    //{"url1":["string1","string2"],"url2":["string3","string4"]}
    public static void uploadNestingMap(Context context, String pack, Map<String, List<String>> uris,
                                        UpCallback upCallback) {
        dialog = new MaterialDialog.Builder(context)
                .progress(true, 0).cancelable(false)
                .content("上传图片中...")
                .show();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (dialog != null) dialog.dismiss();
                    LogUtils.e("robin--NestingMapRunnable-handler->" + GsonUtils.toJson(msg.obj));
                    // Here each value is the comma-joined URLs of one input list, as built by
                    // map2Str.
                    upCallback.successImg((Map<String, String>) msg.obj);
                }
            }
        };

        // NestingMapRunnable takes the handler before the uris, the reverse of MapRunnable's
        // argument order.
        cachedThreadPool.execute(new NestingMapRunnable(pack, dialog, handler, uris));
    }

    /**
     * Receives the finished map on the Handler's thread, only after every expected upload has
     * reported a URL.
     */
    public interface UpCallback {
        void successImg(Map<String, String> urls);
    }


    /**
     * Uploads each value of uris under its key and collects the returned URLs in urls; completion
     * is detected by counting entries, not by tracking which keys are done.
     */
    private static class MapRunnable implements Runnable {
        Map<String, String> urls = new HashMap<>();
        Map<String, String> uris;
        MaterialDialog dialog;
        Handler handler;
        Context context;
        String pack;

        public MapRunnable(String pack, MaterialDialog dialog, Map<String, String> uris
                , Handler handler) {
            this.uris = uris;
            this.dialog = dialog;
            this.handler = handler;
            // The dialog must be non-null because the upload Context is read from it.
            this.context = dialog.getContext();
            this.pack = pack;
        }

        @Override
        public void run() {
            for (String key : uris.keySet()) {

                String path = uris.get(key);
                // The object name is pack followed by the whole local path. For example,
                // "/sdcard/DCIM/a.jpg" with pack "img" becomes "img/sdcard/DCIM/a.jpg", so equal
                // file names in different folders keep their own object names.
                String[] array = path.split("/");
                // The last path segment is used only for the video check; the upload itself uses
                // the full path.
                String name = array[array.length - 1];

                // A name containing .mp4 anywhere, such as clip.mp4.jpg, also counts as a video.
                // On the first match the dialog is dismissed and the loop breaks, but uploads
                // already started for earlier keys, in HashMap order, are not cancelled here.
                if (!name.contains(".mp4")) {
                    // uris.size() is passed as the expected count, so the batch finishes when that
                    // many URLs have arrived.
                    startLoad(key, uris.size(), path, pack + path);
                } else {
                    if (dialog != null) dialog.dismiss();
                    ToastUtils.showLong("图片不能是视频");
                    break;
                }
            }
        }

        private void startLoad(String key, int size, String path, String name) {
            MyOSSUtils.getInstance().upImage(context, new MyOSSUtils.OssUpCallback() {
                @Override
                public void successImg(String img_url) {
                    // A null URL counts as a failure: the dialog is closed, a toast is shown and
                    // nothing is recorded for this key.
                    if (img_url == null) {
                        if (dialog != null) dialog.dismiss();
                        ToastUtils.showLong("图片上传失败");
                    } else {
                        urls.put(key, img_url);
                        // Example: with three entries, the first two successes leave urls at sizes
                        // 1 and 2, and the third makes it equal to 3, so one message is sent.
                        if (size == urls.size()) {
                            //得到上传成功后的路径
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = MapRunnable.this.urls;
                            handler.sendMessage(msg);
                            LogUtils.e("robin-->" + GsonUtils.toJson(urls));
                        }
                    }
                }

                @Override
                public void successVideo(String video_url) {

                }

                @Override
                public void inProgress(long progress, long zong) {

                }
            }, name, path);
        }
    }


    /**
     * Receives one list's finished path-to-URL map at the end of a MyupLoad chain.
     */
    interface InnerUrl {
        void urlMap(Map<String, String> innerMap);
    }

    /**
     * Processes a map from key to a list of local paths: each list is uploaded one path at a time
     * through a chain of MyupLoad nodes, and outMap collects one comma-joined URL string per key.
     */
    private static class NestingMapRunnable implements Runnable {
        Map<String, List<String>> uris;
        MaterialDialog dialog;
        Handler handler;
        Context context;
        String pack;
        Map<String, String> outMap = new HashMap<>();

        public NestingMapRunnable(String pack, MaterialDialog dialog, Handler handler
                , Map<String, List<String>> uris) {
            this.uris = uris;
            this.dialog = dialog;
            this.handler = handler;
            this.context = dialog.getContext();
            this.pack = pack;
        }

        @Override
        public void run() {
            for (String outMapKey : uris.keySet()) {
                List<String> strings = uris.get(outMapKey);


                // Builds a singly linked chain in list order, so paths a, b, c give a -> b -> c;
                // only the head is executed, and each node starts its successor from its own
                // success callback.
                MyupLoad firstUpLoad = new MyupLoad(context, strings.get(0));
                MyupLoad up = firstUpLoad;
                for (int i = 1; i < strings.size(); i++) {
                    MyupLoad nextUpLoad = new MyupLoad(context, strings.get(i));
                    up.next = nextUpLoad;
                    up = nextUpLoad;
                }

                // Each key's chain starts here without waiting for the chains of earlier keys to
                // finish.
                firstUpLoad.execute(new InnerUrl() {
                    @Override
                    public void urlMap(Map<String, String> innerMap) {
                        outMap.put(outMapKey, map2Str(innerMap));

                        // outMap is keyed by outer key, so it reaches uris.size() only after every
                        // list's chain has finished; the message then carries outMap itself.
                        if (outMap.size() == uris.size()) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = outMap;
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        }

        /**
         * Joins the values with commas in HashMap iteration order and drops the trailing comma;
         * for example, values u1 and u2 give "u1,u2," and then "u1,u2".
         */
        private String map2Str(Map<String, String> innerMap) {
            String temp = "";
            for (String key : innerMap.keySet()) {
                temp += innerMap.get(key) + ",";
            }
            return temp.substring(0, temp.length() - 1);
        }

        /**
         * One node of an upload chain; next is null on the last node.
         */
        class MyupLoad {
            Context context;
            String path;
            MyupLoad next;

            public MyupLoad(Context context, String path) {
                this.context = context;
                this.path = path;
            }

            /**
             * Starts a chain with a fresh map that every later node in the same chain shares.
             */
            private void execute(InnerUrl innerUrl) {
                Map<String, String> innerMap = new HashMap<>();
                execute(innerMap, innerUrl);
            }

            private void execute(Map<String, String> innerMap, InnerUrl innerUrl) {
                // An empty or null path does nothing, so the chain ends here without reaching next
                // or urlMap.
                if (!TextUtils.isEmpty(path)) {
                    String[] array = path.split("/");
                    String name = array[array.length - 1];
                    // A video name closes the dialog and also ends the chain at this node.
                    if (name.contains(".mp4")) {
                        if (dialog != null) dialog.dismiss();
                        ToastUtils.showLong("图片不能是视频");
                    } else {
                        MyOSSUtils.getInstance().upImage(context, new MyOSSUtils.OssUpCallback() {
                            @Override
                            public void successImg(String img_url) {
                                if (img_url == null) {
                                    if (dialog != null) dialog.dismiss();
                                    ToastUtils.showLong("图片上传失败");
                                } else {
                                    // Keyed by local path, so a path listed twice keeps only its
                                    // last URL.
                                    innerMap.put(path, img_url);

                                    // next runs only after this node's upload succeeds, which
                                    // keeps the uploads of one list sequential.
                                    if (next != null) {
                                        next.execute(innerMap, innerUrl);
                                    } else {
                                        innerUrl.urlMap(innerMap);
                                    }
                                }
                            }

                            @Override
                            public void successVideo(String video_url) {

                            }

                            @Override
                            public void inProgress(long progress, long zong) {

                            }
                        }, pack + path, path);
                    }
                }
            }
        }


    }

    public static Map<String, String> uriConvert(Context context, List<String> images) {
        Map<String, String> uris = new HashMap<>();
        for (int i = 0; i < images.size(); i++) {
            String path = uriConvert(context, images.get(i));
            uris.put(String.valueOf(i), path);
        }
        return uris;
    }

    public static Map<String, String> uriConvert(Context context,
                                                 Map<String, String> params) {
        Map<String, String> uris = new HashMap<>();
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (value.contains("content://")) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = context.getContentResolver().
                        query(Uri.parse(value), filePathColumn, null, null, null);
                // Reads only the DATA column of the first row, which is the file path the
                // MediaStore reports for the URI.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String mPicturePath = cursor.getString(columnIndex);
                cursor.close();
                uris.put(key, mPicturePath);
            }
        }
        return uris;
    }


    public static String uriConvert(Context context, String pic) {
        String mPicturePath = null;
        if (pic.contains("content://")) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().
                    query(Uri.parse(pic), filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            mPicturePath = cursor.getString(columnIndex);
            cursor.close();
        }
        return mPicturePath;
    }


}
