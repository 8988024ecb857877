/*
 * First step of changing the bound phone. It reuses BasePhoneCodeActivity to request a code for
 * the current phone. Once the server accepts the code, it opens ChangePhone2Activity for the new
 * number.
 */
package com.zenratra.huixian.ui.my.center;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.zenratra.huixian.R;
import com.zenratra.huixian.net.manager.ChangeTiesManager;
import com.zenratra.utillibrary.net.NetCallback;

public class ChangePhoneActivity extends BasePhoneCodeActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Registers itself so ChangePhone2Activity.next() also finishes this screen when the
        // change completes.
        ChangePhone2Activity.acts.add(this);

        TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
        String str = "若原手机号您已停用，请<font color='#FF8C2B'>联系客服</font>更改绑定手";
        tv_tip.setText(Html.fromHtml(str));
    }

    @Override
    protected void sendCodeRequest() {
        // No number is passed here, unlike the new-phone request in step two.
        ChangeTiesManager.getOldPhoneCode(this);
    }

    @Override
    public void clickNext(String code) {
        // This screen stays open beneath step two; on failure nothing happens and the user stays
        // here.
        ChangeTiesManager.checkPhone(this, code, new NetCallback<String>() {
            @Override
            public void sucCallback(String obj) {
                startActivity(new Intent(ChangePhoneActivity.this, ChangePhone2Activity.class));
            }

            @Override
            public void failCallback() {

            }
        });
    }
}
