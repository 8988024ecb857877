/*
 * Static helpers for sign-in through the server API: asking for a verification code for login or
 * for a forgotten password, logging in by code or by password, resetting the password, and two
 * authorization calls that take a parameter map. Methods with a callback subscribe at once, run on
 * the io scheduler and give the typed result to the NetCallback on the main thread, then show a
 * success toast. The two code-request methods ignore the response, so a caller gets no signal of
 * success. The authorization methods only build an Observable that the caller must subscribe to.
 */
package com.zenratra.huixian.net.manager;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.utillibrary.net.ErrorConsumer;
import com.zenratra.utillibrary.net.NetCallback;
import com.zenratra.utillibrary.net.NetService;
import com.zenratra.utillibrary.net.OKRequest;
import com.zenratra.utillibrary.net.bean.LoginInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Holds no state; each method builds its own request.
 */
public class LoginManager {

    /**
     * 获取验证码
     *
     * @param activity
     * @param phone
     */
    public static void getCode(Activity activity, String phone) {

        // The success handler does nothing, so the response body is dropped and the caller is not
        // notified.
        OKRequest<String> request = new OKRequest<String>() {
            @Override
            public void accept1(String getCode) {
            }
        };

        NetService.getApi(activity)
                .getCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer());

    }

    /**
     * Same shape as getCode but uses the getCodeForget endpoint for the password-reset flow.
     */
    public static void getCodeForget(Activity activity, String phone) {

        OKRequest<String> request = new OKRequest<String>() {
            @Override
            public void accept1(String getCode) {
            }
        };

        NetService.getApi(activity)
                .getCodeForget(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer());

    }

    /**
     * 验证码登录
     *
     * @param activity
     * @param phone
     * @param VerifyCode
     * @param netCallback
     */
    public static void loginCode(Activity activity, String phone, String VerifyCode, final NetCallback<LoginInfo> netCallback) {

        OKRequest<LoginInfo> request = new OKRequest<LoginInfo>() {

            @Override
            public void accept1(LoginInfo loginInfo) {
                // The callback runs before the "verification code login succeeded" toast is shown.
                netCallback.sucCallback(loginInfo);
                ToastUtils.showLong("验证码登陆成功");
            }
        };

        NetService.getApi(activity)
                .loginCode(phone, VerifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer());

    }

    /**
     * 密码登陆接口
     * @param activity
     * @param phone
     * @param password
     * @param netCallback
     */
    public static void loginPassword(Activity activity, String phone, String password, final NetCallback<LoginInfo> netCallback) {

        OKRequest<LoginInfo> request = new OKRequest<LoginInfo>() {

            @Override
            public void accept1(LoginInfo loginInfo) {
                // The callback runs before the password-login success toast is shown.
                netCallback.sucCallback(loginInfo);
                ToastUtils.showLong("密码码登陆成功");
            }
        };

        NetService.getApi(activity)
                .loginPassword(phone, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer());

    }

    /**
     * Arguments go to the server in the order phone, new password, verification code; on success
     * the response string goes to netCallback and a "password reset succeeded" toast is shown.
     */
    public static void forgetPassword(Activity activity, String phone, String password, String verifyCode, final NetCallback<String> netCallback) {

        OKRequest<String> request = new OKRequest<String>() {
            @Override
            public void accept1(String forgetPassword) {
                netCallback.sucCallback(forgetPassword);
                ToastUtils.showLong("重新设置密码成功");
            }
        };

        NetService.getApi(activity)
                .forgetPassword(phone, password, verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer());

    }
    /**
     * The parameter map is passed as given, and nothing is sent until the returned Observable is
     * subscribed.
     */
    public static Observable<ResponseBody> weChatCreat(Activity activity, Map<String, String> parmas) {

        return NetService.getApi(activity).weChatCreat(parmas);
    }

    /**
     * The parameter map is passed as given, and the caller subscribes to the returned call and
     * chooses its schedulers.
     */
    public static Observable<ResponseBody> webCreatAuthorize(Activity activity, Map<String, String> parmas) {

        return NetService.getApi(activity).webCreatAuthorize(parmas);

    }
}
