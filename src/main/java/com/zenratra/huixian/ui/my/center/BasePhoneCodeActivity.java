/*
 * Base screen for a phone-plus-SMS-code step. It sets up the phone and code fields and leaves the
 * two actions to subclasses through sendCodeRequest and clickNext. The next button is enabled only
 * while the phone matches an exact mobile pattern and the code is non-empty. Both watchers share
 * isPhone and isCodeRight, and each recomputes the button from the two flags. Sending a code
 * starts the field's countdown before the subclass request; pressing next rechecks both fields and
 * passes the code on.
 */
package com.zenratra.huixian.ui.my.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.util.CheckUtil;
import com.zenratra.huixian.util.UserHelper;
import com.zenratra.uilibrary.comm.denglu.EditCode;
import com.zenratra.uilibrary.comm.denglu.EditDel;
import com.zenratra.uilibrary.comm.denglu.MyTextWatcher;
import com.zenratra.uilibrary.comm.denglu.StateUtil;

public abstract class BasePhoneCodeActivity extends BaseDarkActivity implements View.OnClickListener {

    private EditDel phoneEdit;
    private EditCode editCode;
    private TextView btnLogin;
    boolean isPhone;

    @Override
    public int onLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        EditText et_quike_phone = (EditText) findViewById(R.id.et_quike_phone);
        EditText et_quike_code = (EditText) findViewById(R.id.et_quike_code);

        TextView tvSendCode = (TextView) findViewById(R.id.tv_send_code);
        tvSendCode.setOnClickListener(this);

        // The saved phone is filled in before PhoneWatcher is attached, so isPhone is set here
        // directly and the cursor is moved to the end of the text.
        if(UserHelper.hasPhone()){
            isPhone=RegexUtils.isMobileExact(UserHelper.getPhone());
            et_quike_phone.setText(UserHelper.getPhone());
            et_quike_phone.setSelection(UserHelper.getPhone().length());
        }

        phoneEdit = new EditDel(et_quike_phone);
        phoneEdit.addTextWatcher(new PhoneWatcher());

        editCode = new EditCode(et_quike_code, tvSendCode);
        editCode.addTextWatcher(new CodeWatcher());

        btnLogin = (TextView) findViewById(R.id.tv_skip_next);
        // Starts disabled even with a valid prefilled phone, because isCodeRight is false until
        // something is typed in the code field.
        StateUtil.setLoginStatus(btnLogin, false);
        btnLogin.setOnClickListener(this);
    }

    /**
     * Only usable after initData, since phoneEdit is created there.
     */
    public void setPhoneHint(String text){
        phoneEdit.setHintText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code://获取短信验证码
                // The countdown starts before the request and does not wait for its result.
                if (CheckUtil.checkPhone(getPhoneTxt())) {
                    editCode.sendCodeSuc(BasePhoneCodeActivity.this);
                    sendCodeRequest();
                }
                break;
            case R.id.tv_skip_next://下一步
                // Both fields are checked again on click instead of relying on the button's
                // enabled state.
                if (CheckUtil.checkPhone(getPhoneTxt()) && CheckUtil.checkCode(editCode.getText())) {
                    clickNext(editCode.getText());
                }
                break;
        }
    }

    /**
     * 验证码请求
     */
    protected abstract void sendCodeRequest();

    /**
     * 下一步
     */
    public abstract void clickNext(String code);

    public String getPhoneTxt() {
        return phoneEdit.getText();
    }

    /**
     * Shared with PhoneWatcher; the button needs both flags true.
     */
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
