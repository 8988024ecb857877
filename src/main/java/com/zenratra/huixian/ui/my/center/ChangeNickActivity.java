/*
 * Lets the user type a new nickname and returns it to the calling screen. On confirm the trimmed
 * text must be non-empty and at most WidgetUtil.Nick_Max characters long. A valid name is put
 * under the key held in nick, the result is set to RESULT_OK and the screen closes; an invalid one
 * only shows a toast.
 */
package com.zenratra.huixian.ui.my.center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.util.WidgetUtil;

public class ChangeNickActivity extends BaseDarkActivity implements View.OnClickListener {

    private EditText editText;
    /**
     * Extra key for the returned nickname; the caller reads the result with this same key.
     */
    public static String nick = "nick";

    @Override
    public int onLayout() {
        return R.layout.activity_changenick;
    }

    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.tv_address).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.et);

        // The input limits come from WidgetUtil, and the tip text repeats the same maximum.
        WidgetUtil.setNickType(editText);
        String inputTip = "用户昵称规范：最多只能输入" + WidgetUtil.Nick_Max + "个字符，仅限中文，数字，字母";
        ((TextView) findViewById(R.id.tv_input_tip)).setText(inputTip);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_address:

                if (check()) {
                    String text = editText.getText().toString().trim();
                    // The intent only carries the extra for setResult; its target class is never
                    // started.
                    Intent intent = new Intent(this, ChangeNickActivity.class);
                    intent.putExtra(nick, text);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;


        }
    }

    private boolean check() {
        boolean isOk = false;

        // This local nick shadows the static key field inside the method.
        String nick = editText.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            ToastUtils.showLong("请填写昵称");
        } else {
            int nLen = nick.length();
            // Length counts UTF-16 characters, so each Chinese character counts as one toward the
            // limit.
            if (nLen > WidgetUtil.Nick_Max) {
                ToastUtils.showLong("最多只能输入" + WidgetUtil.Nick_Max + "个字符，仅限中文，数字，字母");
            } else {
                isOk = true;
            }

        }

        return isOk;
    }

}
