/*
 * Resets a forgotten password from a phone number, a verification code and a new password.
 * initData wraps the three input fields in EditDel and EditCode helpers and attaches a watcher to
 * each. Each watcher refreshes one of three shared flags and passes their conjunction to
 * StateUtil.setLoginStatus for the next button, which starts at false. onClick reads the phone
 * once, then does one of three things: toggles password visibility, requests a code through
 * LoginManager.getCodeForget, or submits the reset through LoginManager.forgetPassword and opens
 * login on success.
 */
package com.zenratra.huixian.ui.my.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.net.manager.LoginManager;
import com.zenratra.huixian.util.CheckUtil;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.comm.denglu.EditCode;
import com.zenratra.uilibrary.comm.denglu.EditDel;
import com.zenratra.uilibrary.comm.denglu.MyTextWatcher;
import com.zenratra.uilibrary.comm.denglu.StateUtil;
import com.zenratra.utillibrary.net.NetCallback;

/**
 * 忘记密码
 */
public class PasswordForgetActivity extends BaseDarkActivity implements View.OnClickListener {

    /**
     * Set only by the three watchers below; the button flag is the AND of all three, so it stays
     * false until every field has passed its check.
     */
    boolean isPhone, isPasswordRight,isCodeRight;

    private MaterialEditText met_password;
    /**
     * Records whether the new password is shown in plain text; showPwd keeps it in step with the
     * field, so a toggle is just showPwd(!showPwd).
     */
    private boolean showPwd = false;
    private ImageView right;
    private TextView btnLogin;
    private EditDel phoneEdit, password;
    private EditCode editCode;

    @Override
    public int onLayout() {
        return R.layout.activity_password_forget;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // right must be assigned before the showPwd(false) call at the end of initData, which sets
        // its image.
        right = (ImageView) findViewById(R.id.iv_password_new_show);
        right.setOnClickListener(this);
        MaterialEditText et_quike_phone = (MaterialEditText) findViewById(R.id.met_quike_phone);
        MaterialEditText et_quike_code = (MaterialEditText) findViewById(R.id.met_code);
        met_password = (MaterialEditText) findViewById(R.id.met_password);

        phoneEdit = new EditDel(et_quike_phone);
        phoneEdit.addTextWatcher(new PhoneWatcher());
        password = new EditDel(met_password);
        password.addTextWatcher(new PasswordWatcher());

        TextView tvSendCode = (TextView) findViewById(R.id.tv_send_code);
        tvSendCode.setOnClickListener(this);

        // EditCode is given both the code field and the send button, and the code watcher is
        // attached to it.
        editCode = new EditCode(et_quike_code, tvSendCode);
        editCode.addTextWatcher(new CodeWatcher());

        btnLogin = (TextView) findViewById(R.id.tv_skip_next);
        // Starts at false because no watcher has run yet and all three flags are still false.
        StateUtil.setLoginStatus(btnLogin, false);
        btnLogin.setOnClickListener(this);

        // Masks the password and shows the closed-eye icon at start, matching the initial showPwd
        // = false.
        showPwd(false);
    }


    @Override
    public void onClick(View view) {
        // Read up front for the send and submit branches; the visibility toggle ignores it.
        String phone = phoneEdit.getText();
        switch (view.getId()) {
            case R.id.iv_password_new_show:
                showPwd(!showPwd);
                break;
            case R.id.tv_send_code:
                //发送验证码
                if (CheckUtil.checkPhone(phone)) {
                    //可以发送验证码
                    editCode.sendCodeSuc(this);

                    // editCode.sendCodeSuc runs before the request is issued. Both happen only
                    // when CheckUtil.checkPhone accepts the number; a rejected number triggers
                    // neither.
                    LoginManager.getCodeForget(this, phone);
                }
                break;
            case R.id.tv_skip_next:
                //登录
                if (CheckUtil.checkPhone(phone)
                        && CheckUtil.checkCode(editCode.getText())) {
                    // With Contants.isTest set, no request is sent and the login screen opens
                    // directly.
                    if (Contants.isTest) {
                        ActivityUtil.login(this);
                        return;
                    }

                    // Sends the phone, new password and code in one request. On success it opens
                    // login through ActivityUtil.login; on failure it shows a long toast and
                    // leaves the screen as it is.
                    LoginManager.forgetPassword(this, phone, password.getText(),
                            editCode.getText(), new NetCallback<String>() {
                        @Override
                        public void sucCallback(String obj) {
                            ActivityUtil.login(PasswordForgetActivity.this);
                        }

                        @Override
                        public void failCallback() {
                            ToastUtils.showLong("验证码登陆失败");
                        }
                    });
                }
                break;
        }
    }
    /**
     * Stores the new state, then swaps the eye icon and the transformation method.
     * HideReturnsTransformationMethod shows the characters and PasswordTransformationMethod masks
     * them. Because the selection is set to the text length, a 6-character password gets selection
     * 6.
     */
    private void showPwd(boolean isShow) {
        showPwd = isShow;
        if (isShow) {
            right.setImageResource(R.mipmap.eye_open);
            met_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            right.setImageResource(R.mipmap.eye_close);
            met_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        //跳到末端
        int count=met_password.getText().toString().length();
        met_password.setSelection(count);
    }

    private class PasswordWatcher implements MyTextWatcher {

        @Override
        public void onTextChanged(CharSequence s) {
            // Any non-empty text counts: one character sets the flag true, and clearing the field
            // sets it false.
            isPasswordRight = !TextUtils.isEmpty(s.toString());
            StateUtil.setLoginStatus(btnLogin, (isPhone && isPasswordRight&&isCodeRight));
        }
    }


    private class PhoneWatcher implements MyTextWatcher {

        @Override
        public void onTextChanged(CharSequence s) {
            // The whole text must match RegexUtils.isMobileExact, so a partly typed number keeps
            // the flag false.
            isPhone = RegexUtils.isMobileExact(s.toString());
            StateUtil.setLoginStatus(btnLogin, (isPhone && isPasswordRight&&isCodeRight));
        }
    }

    private class CodeWatcher implements MyTextWatcher {

        @Override
        public void onTextChanged(CharSequence s) {
            // Example: a valid phone and a non-empty password with an empty code give false, so
            // the flag passed for the button stays false.
            isCodeRight = !TextUtils.isEmpty(s.toString());
            StateUtil.setLoginStatus(btnLogin, (isPhone && isCodeRight&&isPasswordRight));
        }
    }
}
