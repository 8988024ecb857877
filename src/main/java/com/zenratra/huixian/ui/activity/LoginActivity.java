/*
 * Login screen that swaps a verification-code fragment and a password fragment in one container,
 * starting with the code fragment. The title's right text toggles between them. The WeChat icon
 * starts a third-party authorization, and its result goes to the server. The reply either opens
 * the WeChat binding screen or completes login through UserHelper. Leaving through the back button
 * re-posts sticky events so other screens refresh their data.
 */
package com.zenratra.huixian.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseBackActivity;
import com.zenratra.huixian.bean.eventbus.OrderList;
import com.zenratra.huixian.bean.eventbus.OtherData;
import com.zenratra.huixian.bean.eventbus.PersonData;
import com.zenratra.huixian.bean.eventbus.RefreshCart;
import com.zenratra.huixian.net.manager.LoginManager;
import com.zenratra.huixian.ui.fragment.center.CodeloginFragment;
import com.zenratra.huixian.ui.fragment.center.PasswordFragment;
import com.zenratra.huixian.ui.my.center.WeixinBindActivity;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.UserHelper;
import com.zenratra.huixian.util.YouMengUtil;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.uilibrary.comm.TitleView;
import com.zenratra.utillibrary.net.NetService;
import com.zenratra.utillibrary.net.OKRequest;
import com.zenratra.utillibrary.net.bean.LoginInfo;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseBackActivity implements View.OnClickListener {

    /**
     * Read in rightClick to decide which fragment to show next.
     */
    private TitleView titleView;
    String current;
    String passwordlogin = "密码登陆";
    String codelogin = "验证码登陆";


    @Override
    public int onLayout() {
        return R.layout.layout_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        titleView = getTitleView();
        toCodeFragment();

        findViewById(R.id.iv_weixin).setOnClickListener(this);
        findViewById(R.id.iv_zhifubao).setOnClickListener(this);


    }

    @Override
    protected void leftClick() {
        super.leftClick();

        // The refresh runs through a new Handler on the calling main thread, 100 ms after the base
        // back handling.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                //重新发送粘性事件
                EventBus.getDefault().postSticky(new OrderList());
                EventBus.getDefault().postSticky(new OtherData());
                EventBus.getDefault().postSticky(new PersonData());

                // The cart change flag is set before RefreshCart is posted, so subscribers
                // handling that event already see it as true.
                GoodsCart.setGoodsChange(true);
                EventBus.getDefault().postSticky(new RefreshCart());
            }
        },100);

    }

    @Override
    protected void rightClick() {

        // The right text names the mode to switch to. If it reads the code-login label, the code
        // fragment is shown and the text flips to the password label, and the other way round.
        // getRightTxt must not return null here.
        current = titleView.getRightTxt();

        if (current.equals(codelogin)) {
            toCodeFragment();
            setRightTxt(passwordlogin);
        } else {
            toPasswordFragment();
            setRightTxt(codelogin);
        }
    }


    private void toPasswordFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        PasswordFragment passwordFragment = PasswordFragment.newInstance("密码登陆");
        // replace removes whichever login fragment is in R.id.tb, so only one is attached at a
        // time; commit applies the change asynchronously.
        transaction.replace(R.id.tb, passwordFragment);
        transaction.commit();
    }


    private void toCodeFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        CodeloginFragment codeloginFragment = CodeloginFragment.newInstance("验证码登陆");
        transaction.replace(R.id.tb, codeloginFragment);
        transaction.commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_weixin:
                // The parameters from the authorization result are forwarded to the server request
                // in webCreatAuthorize.
                YouMengUtil.weiXinAuth(this, new YouMengUtil.WeiXinAuth() {

                    @Override
                    public void onNext(Map<String, String> params) {
                        webCreatAuthorize(params);
                    }
                });
                break;
            case R.id.iv_zhifubao:
                ToastUtils.showLong("支付宝第三方登陆");
                break;
        }
    }

    /**
     * 登陆成功处理
     */
    public void loginSuc(LoginInfo loginInfo) {
        UserHelper.loginSuc(this, loginInfo);
    }



    private void webCreatAuthorize(Map<String, String> params) {

        OKRequest<WeixinAuth> okRequest = new OKRequest<WeixinAuth>() {
            @Override
            public void accept1(WeixinAuth result) {
                // A null reply does nothing. A wechatStatus of 1 opens the binding screen, and any
                // other value, such as 0, logs in with the returned token.
                if (result != null) {
                    if (result.wechatStatus == 1) {
                        toWeixinBind();
                    } else {
                        loginSuc(result.toLoginInfo());
                    }
                }
            }
        };

        NetService.execute(LoginManager.webCreatAuthorize(this, params),okRequest);
    }

    private void toWeixinBind() {
        // The activity is kept in the shared list and is not finished before the binding screen
        // starts.
        Contants.weixinActivitys.add(this);
        ActivityUtils.startActivity(WeixinBindActivity.class);
    }


    class WeixinAuth{
        public long id;
        public String phone;
        public int status;
        public String token;
        int wechatStatus;


        /**
         * Copies token, phone, status and id; wechatStatus is not carried into LoginInfo.
         */
        public LoginInfo toLoginInfo(){
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.token = token;
            loginInfo.phone = phone;
            loginInfo.status = status;
            loginInfo.id = id;
            return loginInfo;
        }
    }




}
