// Stand-in for EasyPay's com.xgr.easypay.EasyPay (a billing stand-in: the WeChat and Alipay payment
// services cannot be reached here). pay answers unpaid: it reports failed on the main thread. Only a test
// sets the private field paid (by reflection) to have it report success; the payment service then first
// sends its notice to the backend (/stub/pay/notify with the pay info's fields), as the real one would.
package com.xgr.easypay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xgr.easypay.base.IPayInfo;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenratra.utillibrary.net.DataLayer;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EasyPay {
    private static boolean paid = false;

    public static <T extends IPayInfo> void pay(IPayStrategy<T> strategy, Activity activity, T payInfo,
                                                IPayCallback callback) {
        new Thread(() -> {
            if (paid) notifyBackend(payInfo);
            new Handler(Looper.getMainLooper()).post(() -> report(callback));
        }).start();
    }

    private static void report(IPayCallback callback) {
        if (paid) {
            callback.success();
        } else {
            callback.failed(-1, "未支付：此处没有支付服务");
        }
    }

    /** The payment service's notice to the merchant's backend that the payment went through. */
    private static void notifyBackend(IPayInfo payInfo) {
        FormBody.Builder form = new FormBody.Builder();
        JsonObject fields = new Gson().toJsonTree(payInfo).getAsJsonObject();
        for (Map.Entry<String, com.google.gson.JsonElement> e : fields.entrySet()) {
            form.add(e.getKey(), e.getValue().getAsString());
        }
        Request request = new Request.Builder().url(DataLayer.getServer() + "stub/pay/notify").post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
