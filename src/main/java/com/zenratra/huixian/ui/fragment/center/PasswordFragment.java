/*
 * Runs the password login form: phone and password fields, a show/hide eye icon, a forgot-password
 * link and a login button. Two text watchers keep one flag each for the phone and the password and
 * set the login button state from both flags. A click on the eye flips showPwd and swaps the
 * password field's transformation. A click on login sends the phone and password through
 * LoginManager and hands a successful result to the host LoginActivity. onCreateView must run
 * first, because it creates the wrappers and views that the click handler uses.
 */
package com.zenratra.huixian.ui.fragment.center;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.zenratra.huixian.R;
import com.zenratra.huixian.net.manager.LoginManager;
import com.zenratra.huixian.ui.activity.LoginActivity;
import com.zenratra.huixian.util.CheckUtil;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.comm.denglu.EditDel;
import com.zenratra.uilibrary.comm.denglu.MyTextWatcher;
import com.zenratra.uilibrary.comm.denglu.StateUtil;
import com.zenratra.utillibrary.net.NetCallback;
import com.zenratra.utillibrary.net.bean.LoginInfo;

public class PasswordFragment extends Fragment implements View.OnClickListener {

    private EditDel      phoneEdit;
    private EditDel      password;
    private MaterialEditText met_password;
    private ImageView    right;
    /**
     * Mirrors whether the password is currently visible. Clicking the eye passes its negation to
     * showPwd, so while it is false the next click reveals the text.
     */
    private boolean      showPwd = false;
    private TextView     btnLogin;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_password_new_show:
                showPwd(!showPwd);
                break;
            case R.id.tv_forgetpassword:
              ActivityUtil.forgetLogin(getActivity());
                break;
            case R.id.tv_skip_next:
                // Sends whatever the two fields hold at click time; on failure a toast is shown.
                LoginManager.loginPassword(getActivity(), phoneEdit.getText(), password.getText(), new NetCallback<LoginInfo>() {
                    @Override
                    public void sucCallback(LoginInfo obj) {
                        // getActivity() returns null after detach, and instanceof is then false,
                        // so a late callback does nothing; a host that is not a LoginActivity is
                        // skipped too.
                        if (getActivity() instanceof LoginActivity) {
                            ((LoginActivity) getActivity()).loginSuc(obj);
                        }
                    }

                    @Override
                    public void failCallback() {
                        ToastUtils.showLong("密码登陆失败");
                    }
                });
                break;
        }
    }

    /**
     * Updates the flag, the eye icon and the transformation together so they stay in step.
     * HideReturnsTransformationMethod shows plain text, and PasswordTransformationMethod masks it.
     */
    private void showPwd(boolean isShow) {
        showPwd = isShow;
        if (showPwd) {
            right.setImageResource(R.mipmap.eye_open);
            met_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            right.setImageResource(R.mipmap.eye_close);
            met_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method resets the cursor, so it is moved back to the end.
        // For "abc123" the selection is set to 6.
        int count = met_password.getText().toString().length();
        met_password.setSelection(count);
    }

    /**
     * Accepts any non-empty password once the phone passes CheckUtil.checkPhone.
     */
    public boolean isCheck() {
        return CheckUtil.checkPhone(getPhone()) && !TextUtils.isEmpty(getPassword());
    }
    public String getPhone() {
        return phoneEdit.getText();
    }
    /**
     * Returns the password text.
     */
    public String getPassword() {
        return password.getText();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password, container, false);
        View titleview = view.findViewById(R.id.titleview);
        titleview.setVisibility(View.GONE);
        view.findViewById(R.id.tv_forgetpassword).setOnClickListener(this);
        right = (ImageView) view.findViewById(R.id.iv_password_new_show);
        right.setOnClickListener(this);
        MaterialEditText et_quike_phone = (MaterialEditText) view.findViewById(R.id.met_quike_phone);
        // The password field uses the layout's met_quike_code id.
        met_password = (MaterialEditText) view.findViewById(R.id.met_quike_code);

        phoneEdit = new EditDel(et_quike_phone);
        phoneEdit.addTextWatcher(new PhoneWatcher());
        password = new EditDel(met_password);
        password.addTextWatcher(new PasswordWatcher());

        btnLogin = (TextView) view.findViewById(R.id.tv_skip_next);
        StateUtil.setLoginStatus(btnLogin, false);
        btnLogin.setOnClickListener(this);
        // Applies the masked text and the closed-eye icon at startup, matching the initial false
        // value of showPwd.
        showPwd(false);
        return view;
    }

    public static PasswordFragment newInstance(String arg) {
        PasswordFragment mf   = new PasswordFragment();
        Bundle           args = new Bundle();
        args.putString("agrs1", arg);
        mf.setArguments(args);
        return mf;
    }

    /**
     * Both flags start false, and each is written only by its own watcher; the button state is
     * their AND. For example, a valid mobile number plus the password "a" turns it on, and
     * clearing the phone turns it off.
     */
    boolean isPhone;
    boolean isPasswordRight;

    private class PasswordWatcher implements MyTextWatcher {
        @Override
        public void onTextChanged(CharSequence s) {
            isPasswordRight = !TextUtils.isEmpty(s.toString());
            StateUtil.setLoginStatus(btnLogin, isPhone && isPasswordRight);
        }
    }

    private class PhoneWatcher implements MyTextWatcher {
        @Override
        public void onTextChanged(CharSequence s) {
            isPhone = RegexUtils.isMobileExact(s.toString());
            StateUtil.setLoginStatus(btnLogin, isPhone && isPasswordRight);
        }
    }
}
