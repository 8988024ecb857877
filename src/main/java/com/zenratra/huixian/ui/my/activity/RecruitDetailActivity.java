package com.zenratra.huixian.ui.my.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseBackActivity;
import com.zenratra.huixian.net.manager.OtherManager;
import com.zenratra.uilibrary.other.RecruitEdit;
import com.zenratra.utillibrary.net.NetCallback;

public class RecruitDetailActivity extends BaseBackActivity {
    @Override
    public int onLayout() {
        return R.layout.activity_recruit_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TextView tvDuty = findViewById(R.id.tv_duty);
        TextView tvRequire = findViewById(R.id.tv_require);
        TextView tvCopyright = findViewById(R.id.tv_copyright);
        String duty = "1、根据用户下单地址，保证客户订单安全，及时准确 送到客户手中。\n" +
                "2、复核订单数量，保证配送货物的准确性。\n" +
                "3、保障配送过程中客户安全的卫生、安全、新鲜度等；\n" +
                "4、保证骑行时准守交通规则，务必保障人生安全。\n" +
                "5、协助门店进行门店的理货、营运专、加工等工作";
        String require = "1、18-40岁，高中及以上学历\n" +
                "2、工作经验：不限，有配送经验优先考虑 \n" +
                "3、技能要求：车子的骑行技能，良好的方向感，会使用智能手机；\n" +
                "4、能力要求：良好的客户服务意识和语言沟通能力乐 观积极，阳光，能吃苦耐劳，不怕脏不怕累，有上进心 有责任心，做事积极，有比较强的适应能力。";
        tvDuty.setText(duty);
        tvRequire.setText(require);
        tvCopyright.setText("@2019 company.example 版权所有");

        RecruitEdit recruitEdit = findViewById(R.id.ae_phone);
        // Kept in the field so getEditPhone can read it later; submit and check therefore depend
        // on initData having run first.
        editText = recruitEdit.getEditText();
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        // Returning null from an InputFilter accepts the change as typed, so the first filter
        // passes everything and only the length filter limits input.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return null;
            }
        }, new InputFilter.LengthFilter(11)});
    }

    private EditText editText;

    @Override
    protected void rightClick() {
        super.rightClick();
        ToastUtils.showLong("分享啊~");
    }

    /**
     * Name, phone and city are read from the views again when the request is built, so the request
     * carries what check validated unless the fields change in between.
     */
    public void submit(View view) {
        if (check()) {
            OtherManager.joinUs(this, getName(), getEditPhone(), getCity(), new NetCallback<String>() {
                @Override
                public void sucCallback(String obj) {
                    // The screen closes only on success; on failure the form stays open with its
                    // input intact.
                    finish();
                    ToastUtils.showLong("提交成功~");
                }

                @Override
                public void failCallback() {

                }
            });

        }
    }

    /**
     * Fields are checked in the order name, phone presence, phone format, city; the first failure
     * shows its toast and the rest are skipped. For example, a name with phone "12345" fails the
     * format test, so the city is never checked.
     */
    private boolean check() {
        boolean pass = false;
        String name = getName();
        String phone = getEditPhone();
        String city = getCity();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showLong("请填写姓名");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong("请填写手机号");
        } else if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showLong("不是个手机号啊~");
        } else if (TextUtils.isEmpty(city)) {
            ToastUtils.showLong("请填写期望城市");
        } else {
            pass = true;
        }
        return pass;
    }

    /**
     * Looks up the view on every call and returns its text through getTxt.
     */
    public String getCity() {
        RecruitEdit recruitEdit = findViewById(R.id.ae_city);
        return recruitEdit.getTxt();
    }

    public String getEditPhone() {
        return editText.getText().toString();
    }

    public String getName() {
        RecruitEdit recruitEdit = findViewById(R.id.ae_name);
        return recruitEdit.getTxt();
    }
}
