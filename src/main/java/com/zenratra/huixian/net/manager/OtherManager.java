/*
 * Submits a join-us application through the non-token API, and only when the name, phone and
 * address are all filled in.
 */
package com.zenratra.huixian.net.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.zenratra.huixian.util.AddressSpUtil;
import com.zenratra.utillibrary.net.ErrorConsumer;
import com.zenratra.utillibrary.net.NetCallback;
import com.zenratra.utillibrary.net.NetService;
import com.zenratra.utillibrary.net.OKRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OtherManager {

    public static void joinUs(Activity activity, String username, String phone, String address, NetCallback<String> netCallback) {
        // Each empty field makes the method return silently, so no request goes out and
        // netCallback is never called; TextUtils.isEmpty treats null and "" alike.
        if(TextUtils.isEmpty(username)) return;
        if(TextUtils.isEmpty(phone)) return;
        if(TextUtils.isEmpty(address)) return;
        OKRequest<String> request = new OKRequest<String>() {
            @Override
            public void accept1(String s) {
                netCallback.sucCallback(s);
            }
        };
        String cangId =  AddressSpUtil.getCangId();
        // The call goes through NetService.getApi instead of the token API, and the three fields
        // are sent unchanged.
        NetService.getApi(activity).joinUs(username, phone, address)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }
}
