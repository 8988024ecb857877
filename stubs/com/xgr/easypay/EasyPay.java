// Stand-in for EasyPay's com.xgr.easypay.EasyPay (a billing stand-in: the WeChat and Alipay payment
// services cannot be reached here). pay answers unpaid: it reports failed on the main thread. Only a test
// sets the private field paid (by reflection) to have it report success.
package com.xgr.easypay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xgr.easypay.base.IPayInfo;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class EasyPay {
    private static boolean paid = false;

    public static <T extends IPayInfo> void pay(IPayStrategy<T> strategy, Activity activity, T payInfo,
                                                IPayCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                callback.success();
            } else {
                callback.failed(-1, "未支付：此处没有支付服务");
            }
        });
    }
}
