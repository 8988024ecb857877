/*
 * Wraps the address endpoints. Each method subscribes to one API call on an io scheduler and
 * observes on the Android main thread. A success result goes through an OKRequest to the caller's
 * NetCallback or to a toast, and errors go to a new ErrorConsumer. Calls for the user's own
 * addresses use TokenService.getTokenApi, while the region list uses NetService.getApi.
 */
package com.zenratra.huixian.net.manager;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.huixian.bean.AddressSel;
import com.zenratra.huixian.net.TokenService;
import com.zenratra.huixian.net.bean.AddressInfo;
import com.zenratra.huixian.util.UserHelper;
import com.zenratra.utillibrary.net.ErrorConsumer;
import com.zenratra.utillibrary.net.NetCallback;
import com.zenratra.utillibrary.net.NetService;
import com.zenratra.utillibrary.net.OKRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class AddressManager {

    //收货地址接口
    public static void addressInfo(Activity activity,
                                   NetCallback<List<AddressInfo>> netCallback) {
        // Without a phone the request is not made, and netCallback is not called at all.
        if (UserHelper.hasPhone()) {
            OKRequest<List<AddressInfo>> okRequest = new OKRequest<List<AddressInfo>>() {
                @Override
                public void accept1(List<AddressInfo> object) {
                    netCallback.sucCallback(object);
                }
            };

            // subscribeOn puts the request on an io thread and observeOn delivers accept1 on the
            // main thread, so callbacks run where views can be touched.
            TokenService.getTokenApi(activity)
                    .addressInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(okRequest, new ErrorConsumer());
        }
    }

    //地址列表
    public static void reglist(Activity activity, int level,
                               String area,
                               NetCallback<List<AddressSel>> netCallback) {
        // level and area are passed straight to the reglist call; within this class it is the only
        // request made through NetService.getApi rather than TokenService.
        OKRequest<List<AddressSel>> okRequest = new OKRequest<List<AddressSel>>() {
            @Override
            public void accept1(List<AddressSel> object) {
                netCallback.sucCallback(object);
            }
        };

        NetService.getApi(activity)
                .reglist(level, area)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(okRequest, new ErrorConsumer());
    }

    //添加地址
    public static void insertAddress(Activity activity,
                                     Map<String, String> addMap,
                                     NetCallback<String> netCallback) {
        OKRequest<String> okRequest = new OKRequest<String>() {
            @Override
            public void accept1(String object) {
                // The callback runs before the success toast is shown.
                netCallback.sucCallback(object);
                ToastUtils.showLong("地址添加成功");
            }
        };

        TokenService.getTokenApi(activity)
                .insertAddress(addMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(okRequest, new ErrorConsumer());
    }

    //修改地址
    public static void updateAddress(Activity activity,
                                     Map<String, String> addMap,
                                     NetCallback netCallback) {
        // The callback parameter uses the raw NetCallback type, so it receives the String response
        // without a generic check.
        OKRequest<String> okRequest = new OKRequest<String>() {
            @Override
            public void accept1(String object) {
                netCallback.sucCallback(object);
                ToastUtils.showLong("地址修改成功");
            }
        };

        TokenService.getTokenApi(activity)
                .updateAddress(addMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(okRequest, new ErrorConsumer());
    }

    //删除地址
    public static void delAddress(Context context, String id) {
        // A null or empty id skips the request; deletion has no callback and reports success only
        // by toast.
        if (id != null && !id.equals("")) {
            OKRequest<String> okRequest = new OKRequest<String>() {
                @Override
                public void accept1(String object) {
                    ToastUtils.showLong("删除地址成功");
                }
            };

            TokenService.getTokenApi(context)
                    .delAddress(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(okRequest, new ErrorConsumer());
        }
    }
}
