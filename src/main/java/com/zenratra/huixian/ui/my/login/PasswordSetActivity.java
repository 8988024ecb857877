/*
 * Sets an account password from a single input field. A watcher turns the field's emptiness into a
 * flag passed to StateUtil.setLoginStatus for the submit button, and the eye icon toggles masking
 * through showPwd. Submitting checks the text again, then calls PasswordHelper.setPassword. On
 * success the screen finishes and UserHelper.setPasswordStatus(true) is recorded.
 */
package com.zenratra.huixian.ui.my.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.net.manager.PasswordHelper;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.UserHelper;
import com.zenratra.uilibrary.comm.denglu.EditDel;
import com.zenratra.uilibrary.comm.denglu.MyTextWatcher;
import com.zenratra.uilibrary.comm.denglu.StateUtil;
import com.zenratra.utillibrary.net.NetCallback;

/**
 * 设置密码
 */
public class PasswordSetActivity extends BaseDarkActivity implements View.OnClickListener {

    /**
     * Written only by PasswordWatcher, and it alone decides the button flag.
     */
    boolean isPasswordRight;

    private MaterialEditText met_password;
    private boolean showPwd = false;
    private ImageView right;
    private TextView btnLogin;
    private EditDel  password;

    @Override
    public int onLayout() {
        return R.layout.activity_password_set;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        right = (ImageView) findViewById(R.id.iv_password_new_show);
        right.setOnClickListener(this);
        MaterialEditText et_password = (MaterialEditText) findViewById(R.id.met_password);
        // Uses the same id as the line above, so both variables hold the one field: EditDel wraps
        // it and showPwd masks it.
        met_password = (MaterialEditText) findViewById(R.id.met_password);

        password = new EditDel(et_password);
        password.addTextWatcher(new PasswordWatcher());


        btnLogin = (TextView) findViewById(R.id.tv_skip_next);
        StateUtil.setLoginStatus(btnLogin, false);
        btnLogin.setOnClickListener(this);

        // Starts masked with the closed-eye icon, matching showPwd = false.
        showPwd(false);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_password_new_show:
                showPwd(!showPwd);
                break;
            case R.id.tv_skip_next:
                // The handler does not read isPasswordRight, so emptiness is checked again here;
                // an empty field stops with a toast.
                if (TextUtils.isEmpty(password.getText())){
                    ToastUtils.showLong("密码必须得填");
                    return;
                }

                // In test mode the screen closes without a request, so the password status is not
                // updated.
                if (Contants.isTest){
                    finish();
                    return;
                }

                PasswordHelper.setPassword(this, password.getText(), new NetCallback<String>() {
                    @Override
                    public void sucCallback(String obj) {
                        finish();

                        // Runs after finish(), which only schedules the activity to close, so the
                        // status is still saved in the same callback.
                        UserHelper.setPasswordStatus(true);
                    }

                    @Override
                    public void failCallback() {
                        ToastUtils.showLong("设置密码失败");
                    }
                });
                break;
        }
    }
    /**
     * Records the state, then swaps the icon and the transformation method. The selection is set
     * to the text length, so 5 characters give selection 5.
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
            // Any non-empty text sets the flag true, and an empty field sets it false; the button
            // flag follows it directly.
            isPasswordRight = !TextUtils.isEmpty(s.toString());
            StateUtil.setLoginStatus(btnLogin, isPasswordRight);
        }
    }


}
