/*
 * Second step of changing the bound phone, where the user enters the new number and its SMS code.
 * Two watchers share isPhone and isCodeRight to enable the next button, as in
 * BasePhoneCodeActivity. On confirm the pair is checked with ChangeTiesManager.checkNewPhone. On
 * success every screen of the flow registered in acts is finished, login is opened and the stored
 * phone is updated. In test mode the server check and the phone update are skipped.
 */
package com.zenratra.huixian.ui.my.center;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseActivity;
import com.zenratra.huixian.net.manager.ChangeTiesManager;
import com.zenratra.huixian.util.CheckUtil;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.UserHelper;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.comm.TitleView;
import com.zenratra.uilibrary.comm.denglu.EditCode;
import com.zenratra.uilibrary.comm.denglu.EditDel;
import com.zenratra.uilibrary.comm.denglu.MyTextWatcher;
import com.zenratra.uilibrary.comm.denglu.StateUtil;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.ArrayList;
import java.util.List;

public class ChangePhone2Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Screens of the phone-change flow, closed together by next(); ChangePhoneActivity and this
     * activity add themselves. Entries leave the list only when next() clears it.
     */
    static List<Activity> acts = new ArrayList<>();
    private EditDel phoneEdit;
    private EditCode editCode;
    private TextView btnLogin;
    boolean isPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone2);
        // Registered so next() finishes this screen together with the first step.
        acts.add(this);
        TitleView titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setLeftIcon(R.mipmap.app_arrow_black_left)
                .setLeftText("")
                .setRightText("");
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        MaterialEditText et_quike_phone = (MaterialEditText) findViewById(R.id.met_quike_phone);
        MaterialEditText et_quike_code = (MaterialEditText) findViewById(R.id.met_quike_code);

        TextView tvSendCode = (TextView) findViewById(R.id.tv_send_code);
        tvSendCode.setOnClickListener(this);

        TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
        // Rendered as HTML so the customer-service phrase appears in orange.
        String str = "若原手机号您已停用，请<font color=\'#FF8C2B\'>联系客服</font>更改绑定手";
        tv_tip.setText(Html.fromHtml(str));

        phoneEdit = new EditDel(et_quike_phone);
        phoneEdit.addTextWatcher(new PhoneWatcher());

        editCode = new EditCode(et_quike_code, tvSendCode);
        editCode.addTextWatcher(new CodeWatcher());

        btnLogin = (TextView) findViewById(R.id.tv_skip_next);
        StateUtil.setLoginStatus(btnLogin, false);
        btnLogin.setOnClickListener(this);
    }

    /**
     * Finishes every registered screen, this one included, clears the list so a later flow starts
     * empty, then sends the user to login.
     */
    private void next(){
        for (Activity activity : acts) {
            activity.finish();
        }
        acts.clear();
        ActivityUtil.login(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code://获取短信验证码
                if (CheckUtil.checkPhone(phoneEdit.getText())) {
                    editCode.sendCodeSuc(ChangePhone2Activity.this);
                    ChangeTiesManager.getNewPhoneCode(this, phoneEdit.getText());
                }
                break;
            case R.id.tv_skip_next://下一步
                if (CheckUtil.checkPhone(phoneEdit.getText()) && CheckUtil.checkCode(editCode.getText())) {
                    // Test mode runs next() at once, and the break leaves the switch so no check
                    // request is sent.
                    if (Contants.isTest) {
                        next();
                        break;
                    }
                    ChangeTiesManager.checkNewPhone(this, phoneEdit.getText(), editCode.getText(),
                            new NetCallback<String>() {
                                @Override
                                public void sucCallback(String obj) {
                                    // finish() only schedules closing, so phoneEdit still returns
                                    // the entered number for the line below.
                                    next();
                                    UserHelper.setPhone(phoneEdit.getText());
                                }

                                // A failure leaves the user on this screen with both fields
                                // unchanged.
                                @Override
                                public void failCallback() {

                                }
                            });
                }
                break;
        }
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
