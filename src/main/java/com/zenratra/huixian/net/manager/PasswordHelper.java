/*
 * Changes or sets the account password through the token API, each with one asynchronous request
 * whose success reaches the caller's NetCallback and also shows a confirming toast.
 */
package com.zenratra.huixian.net.manager;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.huixian.net.TokenService;
import com.zenratra.utillibrary.net.ErrorConsumer;
import com.zenratra.utillibrary.net.NetCallback;
import com.zenratra.utillibrary.net.OKRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PasswordHelper {
    /**
     * 修改密码
     *
     * @param activity
     * @param oldPass     旧密码
     * @param newPassOne  新密码
     * @param netCallback 回调响应
     */
    public static void modifyPassword(Activity activity, String oldPass, String newPassOne, NetCallback<String> netCallback) {
        OKRequest<String> request = new OKRequest<String>() {
            @Override
            public void accept1(String s) {
                // The callback runs before the toast; failures go only to the ErrorConsumer and
                // never reach netCallback, so the caller hears only about success.
                netCallback.sucCallback(s);
                ToastUtils.showLong("修改密码成功");
            }
        };

        // The old and new passwords are sent as given; any check that two entries of the new
        // password match must happen before this call.
        TokenService.getTokenApi(activity).updatePassword(oldPass, newPassOne)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }

    //设置密码
    public static void setPassword(Activity activity, String password, NetCallback<String> netCallback) {
        // Same pattern as modifyPassword, but only the new password is sent and no old password is
        // needed.
        OKRequest<String> request = new OKRequest<String>() {
            @Override
            public void accept1(String s) {
                netCallback.sucCallback(s);
                ToastUtils.showLong("设置密码成功");
            }
        };

        // The password goes to the token API unchanged, and no length or content check is made
        // here.
        TokenService.getTokenApi(activity).setPassword(password)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }
}
