/*
 * Wraps the requests for rebinding the account to a new phone number: a code for the old number,
 * its check, a code for the new number and the final binding. Each call subscribes on an io
 * scheduler, observes on the main thread and gives errors to a new ErrorConsumer.
 */
package com.zenratra.huixian.net.manager;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.huixian.net.TokenService;
import com.zenratra.utillibrary.net.ErrorConsumer;
import com.zenratra.utillibrary.net.NetCallback;
import com.zenratra.utillibrary.net.NetService;
import com.zenratra.utillibrary.net.OKRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChangeTiesManager {

    //变更绑定向原手机号码发送验证码
    public static void getOldPhoneCode(Activity activity) {
        // The response is ignored here; only errors surface, through ErrorConsumer.
        OKRequest<String> okRequest = new OKRequest<String>() {
            @Override
            public void accept1(String object) {

            }
        };

        TokenService.getTokenApi(activity)
                .getOldPhoneCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(okRequest, new ErrorConsumer());
    }

    //获取新手机验证码
    public static void getNewPhoneCode(Activity activity, String phoneNum) {
        OKRequest<String> okRequest = new OKRequest<String>() {
            @Override
            public void accept1(String object) {

            }
        };

        // Unlike the other calls here, the new-number code request uses NetService.getApi and
        // takes the number as a parameter.
        NetService.getApi(activity)
                .getNewPhoneCode(phoneNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(okRequest, new ErrorConsumer());
    }

    //效验老手机号和验证码
    public static void checkPhone(Activity activity, String code,
                                  NetCallback<String> netCallback) {
        OKRequest<String> okRequest = new OKRequest<String>() {
            @Override
            public void accept1(String object) {
                // The server's string is passed to the caller unchanged.
                netCallback.sucCallback(object);
            }
        };

        TokenService.getTokenApi(activity)
                .checkPhone(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(okRequest, new ErrorConsumer());
    }

    //绑定新手机号和验证码
    public static void checkNewPhone(Activity activity, String phoneNumber,
                                     String code,
                                     NetCallback<String> netCallback) {
        OKRequest<String> okRequest = new OKRequest<String>() {
            @Override
            public void accept1(String object) {
                netCallback.sucCallback(object);
                // The toast appends the server's response string to its fixed text, after the
                // callback has run.
                ToastUtils.showLong("绑定新手机号" + object);
            }
        };

        TokenService.getTokenApi(activity)
                .checkNewPhone(phoneNumber, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(okRequest, new ErrorConsumer());
    }
}
