/*
 * Changes a password given the old and the new one. Each of the two EditDel-wrapped fields carries
 * a watcher that sets an emptiness flag and passes the AND of both flags to
 * StateUtil.setLoginStatus for the submit button. Each field has its own eye icon and visibility
 * flag; showOldPwd and showNewPwd record their flag, then delegate to the shared showPwd.
 * Submitting checks both fields again, then calls PasswordHelper.modifyPassword and closes the
 * screen on success.
 */
package com.zenratra.huixian.ui.my.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.net.manager.PasswordHelper;
import com.zenratra.huixian.util.Contants;
import com.zenratra.uilibrary.comm.denglu.EditDel;
import com.zenratra.uilibrary.comm.denglu.MyTextWatcher;
import com.zenratra.uilibrary.comm.denglu.StateUtil;
import com.zenratra.utillibrary.net.NetCallback;

/**
 * 修改密码
 */
public class PasswordModifyActivity extends BaseDarkActivity implements View.OnClickListener {

    /**
     * Written only by the two watchers; both must be true for the button flag to be true.
     */
    boolean isOldPasswordRight,isNewPasswordRight;

    private MaterialEditText met_password;
    /**
     * One visibility flag per field, so toggling one eye leaves the other field's masking
     * unchanged.
     */
    private boolean showNewPwd = false,showOldPwd = false;
    private ImageView right;
    private TextView btnLogin;
    private EditDel passwordOld, passwordNew;

    @Override
    public int onLayout() {
        return R.layout.activity_password_modify;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        right = (ImageView) findViewById(R.id.iv_password_new_show);
        findViewById(R.id.iv_password_old_show).setOnClickListener(this);
        right.setOnClickListener(this);
        // The old-password field is taken from the view with id met_quike_phone.
        MaterialEditText met_old_password = (MaterialEditText) findViewById(R.id.met_quike_phone);
        met_password = (MaterialEditText) findViewById(R.id.met_password);

        passwordOld = new EditDel(met_old_password);
        passwordOld.addTextWatcher(new OldPasswordWatcher());

        passwordNew = new EditDel(met_password);
        passwordNew.addTextWatcher(new NewPasswordWatcher());

        btnLogin = (TextView) findViewById(R.id.tv_skip_next);
        StateUtil.setLoginStatus(btnLogin, false);
        btnLogin.setOnClickListener(this);

        // Both fields start masked. showPwd is called directly because both flags are already
        // false, so the flags still match the views.
        showPwd(met_password,right,false);
        ImageView old_show = (ImageView) findViewById(R.id.iv_password_old_show);
        showPwd(met_old_password,old_show,false);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_password_new_show:
                // The first tap passes !false = true and reveals the new password; the next tap
                // masks it again.
                showNewPwd(met_password,right,!showNewPwd);
                break;

            case R.id.iv_password_old_show:
                // The icon view is looked up again here, and the field is taken from the
                // passwordOld wrapper.
                ImageView old_show = (ImageView) findViewById(R.id.iv_password_old_show);
                showOldPwd(passwordOld.editText,old_show,!showOldPwd);
                break;
            case R.id.tv_skip_next:
                // The handler does not read the watcher flags, so emptiness is checked again here;
                // an empty field of either kind stops with the same toast.
                if (TextUtils.isEmpty(passwordOld.getText())){
                    ToastUtils.showLong("密码必须得填");
                    return;
                }

                if (TextUtils.isEmpty(passwordNew.getText())){
                    ToastUtils.showLong("密码必须得填");
                    return;
                }
                // In test mode the screen closes without any request.
                if (Contants.isTest){
                    finish();
                    return;
                }

                // On success the activity finishes; on failure a toast is shown and the entered
                // text stays.
                PasswordHelper.modifyPassword(this, passwordOld.getText(), passwordNew.getText(),
                        new NetCallback<String>() {
                            @Override
                            public void sucCallback(String obj) {
                                finish();
                            }

                            @Override
                            public void failCallback() {
                                ToastUtils.showLong("修改密码失败");
                            }
                        });
                break;

        }
    }

    /**
     * Takes a plain EditText because passwordOld.editText is passed in. The flag is recorded
     * before the view is changed.
     */
    private void showOldPwd(EditText met_password,ImageView right,boolean isShow) {
        showOldPwd = isShow;
        showPwd(met_password,right,showOldPwd);
    }

    private void showNewPwd(MaterialEditText met_password,ImageView right,boolean isShow) {
        showNewPwd = isShow;
        showPwd(met_password,right,showNewPwd);
    }
    /**
     * Shared by both fields. The caller owns the visibility flag; this method only changes the
     * icon, the transformation method and the selection. For example, 8 characters give selection
     * 8.
     */
    private void showPwd(EditText met_password,ImageView right,boolean isShow) {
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

    private class NewPasswordWatcher implements MyTextWatcher {

        @Override
        public void onTextChanged(CharSequence s) {
            isNewPasswordRight = !TextUtils.isEmpty(s.toString());
            // Example: the old password is filled and the new one is just cleared, giving false.
            StateUtil.setLoginStatus(btnLogin, (isOldPasswordRight && isNewPasswordRight));
        }
    }


    private class OldPasswordWatcher implements MyTextWatcher {

        @Override
        public void onTextChanged(CharSequence s) {
            isOldPasswordRight = !TextUtils.isEmpty(s.toString());
            StateUtil.setLoginStatus(btnLogin, (isOldPasswordRight && isNewPasswordRight));
        }
    }

}
