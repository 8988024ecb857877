/*
 * Reuses the phone-code screen to verify a phone number while binding a WeChat account. The code
 * button requests an SMS code for the entered phone, and the confirm button starts WeChat
 * authorization. The authorization result map is extended with the phone and the code, then sent
 * to the WeChat account-creation request. On success the login info is passed to UserHelper
 * together with the activities collected in Contants.weixinActivitys.
 */
package com.zenratra.huixian.ui.my.center;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenratra.huixian.R;
import com.zenratra.huixian.net.manager.LoginManager;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.UserHelper;
import com.zenratra.huixian.util.YouMengUtil;
import com.zenratra.utillibrary.net.NetService;
import com.zenratra.utillibrary.net.OKRequest;
import com.zenratra.utillibrary.net.bean.LoginInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class WeixinBindActivity extends BasePhoneCodeActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Registered so that the login-success step receives this screen among the WeChat flow's
        // activities.
        Contants.weixinActivitys.add(this);

        setTitle("身份验证");

        ((TextView)findViewById(R.id.tv_skip_next)).setText("确定");
        // These views are hidden with INVISIBLE rather than GONE, so they keep their space in the
        // layout.
        findViewById(R.id.base_tv_code).setVisibility(View.INVISIBLE);

        findViewById(R.id.tv_tip).setVisibility(View.INVISIBLE);

        setPhoneHint("请输入手机号");
    }

    @Override
    protected void sendCodeRequest() {
        LoginManager.getCode(this, getPhoneTxt());
    }

    @Override
    public void clickNext(String code) {
        Activity activity = this;
        // Wraps the callback-based authorization in an Observable: each params map delivered by
        // the WeiXinAuth callback is emitted, and the authorization only starts when the
        // subscription below is made.
        ObservableOnSubscribe<Map<String, String>> getUserInfo = new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, String>> emitter) throws Exception {
                YouMengUtil.weiXinAuth(activity, new YouMengUtil.WeiXinAuth(){

                    @Override
                    public void onNext(Map<String, String> params) {
                        emitter.onNext(params);
                    }
                });
            }
        };

        Consumer<Map<String, String>> weChatCreat = new Consumer<Map<String, String>>() {

            @Override
            public void accept(Map<String, String> params) throws Exception {
                // The phone is read from the input field when the auth result arrives, not when
                // the button was tapped, while code is the value passed to clickNext.
                params.put("phone", getPhoneTxt());
                params.put("phoneCode", code);
                OKRequest<LoginInfo> okRequest = new OKRequest<LoginInfo>() {
                    @Override
                    public void accept1(LoginInfo loginInfo) {
                        loginSuc(loginInfo);
                    }
                };
                NetService.execute(LoginManager.weChatCreat(activity, params),okRequest);
            }
        };

        // No scheduler is set, so the consumer runs on whichever thread the authorization callback
        // emits on.
        Observable.create(getUserInfo).subscribe(weChatCreat);
    }

    private void loginSuc(LoginInfo loginInfo) {
        UserHelper.loginSuc(Contants.weixinActivitys,loginInfo);
    }
}
