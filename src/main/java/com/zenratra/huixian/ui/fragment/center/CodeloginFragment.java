/*
 * Runs the verification-code login form: a phone field, a code field with a send-code button, a
 * login button and a terms tip. Two text watchers keep one flag each for the phone and the code,
 * and after every edit they set the login button state from both flags. Clicks either request a
 * code or send a code login through LoginManager, and a successful login result is handed to the
 * host LoginActivity. onCreateView must run before onClick or the getters, because it creates the
 * field wrappers they read.
 */
package com.zenratra.huixian.ui.fragment.center;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.zenratra.huixian.R;
import com.zenratra.huixian.net.manager.LoginManager;
import com.zenratra.huixian.ui.activity.LoginActivity;
import com.zenratra.huixian.util.CheckUtil;
import com.zenratra.uilibrary.comm.denglu.EditCode;
import com.zenratra.uilibrary.comm.denglu.EditDel;
import com.zenratra.uilibrary.comm.denglu.MyTextWatcher;
import com.zenratra.uilibrary.comm.denglu.StateUtil;
import com.zenratra.utillibrary.net.NetCallback;
import com.zenratra.utillibrary.net.bean.LoginInfo;

public class CodeloginFragment extends Fragment implements View.OnClickListener {

    private EditDel    phoneEdit;
    private EditCode   editCode;
    private TextView btnLogin;

    @Override
    public void onClick(View view) {
        // Read once before the switch because both the send-code branch and the login branch use
        // it.
        String phone = phoneEdit.getText();
        switch (view.getId()) {
            case R.id.tv_send_code:
                if (CheckUtil.checkPhone(phone)) {
                    // The code field's send-success handling runs before the request is made, so
                    // it does not wait for the network result; if the phone fails
                    // CheckUtil.checkPhone, neither step happens.
                    editCode.sendCodeSuc(getActivity());
                    LoginManager.getCode(getActivity(), phone);
                }
                break;
            case R.id.tv_skip_next:
                // The button state set by the watchers relies on RegexUtils, while this check uses
                // CheckUtil on both fields, so a click does nothing unless these checks also pass.
                if (isCheck()) {
                    LoginManager.loginCode(getActivity(), phone, editCode.getText(), new NetCallback<LoginInfo>() {
                        @Override
                        public void sucCallback(LoginInfo obj) {
                            // getActivity() returns null once the fragment is detached, and
                            // instanceof is then false, so a late callback does nothing; a host
                            // that is not a LoginActivity is skipped the same way.
                            if (getActivity() instanceof LoginActivity) {
                                ((LoginActivity) getActivity()).loginSuc(obj);
                            }
                        }

                        @Override
                        public void failCallback() {
                            ToastUtils.showLong("验证码登陆失败");
                        }
                    });
                }
                break;
            case R.id.tv_tip:
                ToastUtils.showLong("协议协议！！！");
                break;
        }
    }

    /**
     * Reads the current text of both fields on each call rather than using the watcher flags.
     */
    public boolean isCheck() {
        String phone = phoneEdit.getText();
        return CheckUtil.checkPhone(phone) && CheckUtil.checkCode(editCode.getText());
    }
    public String getPhone() {
        return phoneEdit.getText();
    }
    public String getCode() {
        return editCode.getText();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_codelogin, container, false);
        View    titleview = view.findViewById(R.id.titleview);
        titleview.setVisibility(View.GONE);
        TextView tv_tip       = (TextView) view.findViewById(R.id.tv_tip);
        // The font tag colours only the bracketed agreement title, and Html.fromHtml turns the
        // markup into styled text for the tip.
        String   tipHtml      = "登录/注册即表示同意<font color='#FF8C2B'>《用户协议和隐私政策》</font>";
        tv_tip.setText(Html.fromHtml(tipHtml));
        tv_tip.setOnClickListener(this);

        MaterialEditText et_quike_phone = (MaterialEditText) view.findViewById(R.id.met_quike_phone);
        MaterialEditText et_quike_code  = (MaterialEditText) view.findViewById(R.id.met_quike_code);

        phoneEdit = new EditDel(et_quike_phone);
        phoneEdit.addTextWatcher(new PhoneWatcher());
        TextView tvSendCode = (TextView) view.findViewById(R.id.tv_send_code);
        editCode = new EditCode(et_quike_code, tvSendCode);
        editCode.addTextWatcher(new CodeWatcher());

        btnLogin = (TextView) view.findViewById(R.id.tv_skip_next);
        // Starts in the off state because both watcher flags start false.
        StateUtil.setLoginStatus(btnLogin, false);
        btnLogin.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        return view;
    }

    public static CodeloginFragment newInstance(String arg) {
        CodeloginFragment mf   = new CodeloginFragment();
        Bundle            args = new Bundle();
        args.putString("agrs1", arg);
        mf.setArguments(args);
        return mf;
    }

    /**
     * Both flags start false, and each is written only by its own watcher; the button state is
     * always their AND. For example, a phone that matches the exact mobile pattern plus the code
     * "1" turns it on, and clearing the code turns it off again.
     */
    boolean isPhone;
    boolean isCodeRight;

    private class CodeWatcher implements MyTextWatcher {
        @Override
        public void onTextChanged(CharSequence s) {
            isCodeRight = !TextUtils.isEmpty(s.toString());
            StateUtil.setLoginStatus(btnLogin, isPhone && isCodeRight);
        }
    }

    private class PhoneWatcher implements MyTextWatcher {
        @Override
        public void onTextChanged(CharSequence s) {
            isPhone = RegexUtils.isMobileExact(s.toString());
            StateUtil.setLoginStatus(btnLogin, isPhone && isCodeRight);
        }
    }
}
