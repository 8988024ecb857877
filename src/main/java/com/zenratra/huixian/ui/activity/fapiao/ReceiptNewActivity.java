/*
 * Edit screen for one invoice title that switches between a personal form and a company form held
 * in the R.id.tb container. initData reads the optional JSON title from the intent. It opens the
 * company page when the title's type is 单位, and the personal page otherwise, including for a new
 * title. The two header tabs call the same switch methods, which recolour both tabs, replace the
 * fragment and pass the stored title's name to whichever page opens. Leaving through the back
 * control asks for confirmation first.
 */
package com.zenratra.huixian.ui.activity.fapiao;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseBackActivity;
import com.zenratra.huixian.ui.fragment.fapiao.ReceiptComanyFragment;
import com.zenratra.huixian.ui.fragment.fapiao.ReceiptPersonFragment;
import com.zenratra.huixian.util.Contants;
import com.zenratra.uilibrary.comm.ContentDialog;

public class ReceiptNewActivity extends BaseBackActivity implements View.OnClickListener {

    private TextView tvToPerson;
    private TextView tvToComany;

    @Override
    public int onLayout() {
        return R.layout.activity_receipt_new;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvToPerson = findViewById(R.id.tv_to_person);
        tvToComany = findViewById(R.id.tv_to_comany);
        tvToPerson.setOnClickListener(this);
        tvToComany.setOnClickListener(this);

        // 编辑：打开所给抬头的类型页，新增时打开个人页
        receipt = GsonUtils.fromJson(getIntent().getStringExtra(Contants.receipt), ReceiptActivity.Receipt.class);
        // Only the exact string 单位 selects the company page; any other type string also lands on
        // the personal page.
        if (receipt != null && "单位".equals(receipt.receipt_type)) {
            toComanyFragment();
        } else {
            toPersonFragment();
        }
    }

    /**
     * Set in initData before either switch method first runs. Both methods read it, so the name
     * sent by the list screen reaches whichever tab the user picks.
     */
    private ReceiptActivity.Receipt receipt;

    @Override
    protected void rightClick() {

    }

    @Override
    protected void leftClick() {
        final ContentDialog simpleDialog = new ContentDialog(this);
        simpleDialog.setContent("确定要放弃本次编辑？").setRight("确定");
        simpleDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleDialog.dismiss();
                finish();
            }
        });
        simpleDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_comany:
                toComanyFragment();
                break;
            case R.id.tv_to_person:
                toPersonFragment();
                break;
            default:
                break;
        }
    }

    public void toPersonFragment() {
        // Green text and stroke mark the active tab and grey marks the other; toComanyFragment
        // mirrors these calls with the roles swapped.
        tvToPerson.setTextColor(Color.parseColor("#4DC32D"));
        tvToComany.setTextColor(Color.parseColor("#c9c9c9"));

        tvToPerson.setBackgroundResource(R.drawable.green_stroke);
        tvToComany.setBackgroundResource(R.drawable.gray_stroke);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        ReceiptPersonFragment personFragment = ReceiptPersonFragment.newInstance("个人发票信息编写");
        // 抬头名称填在第一行
        if (receipt != null) personFragment.getArguments().putString(Contants.receipt, receipt.name);
        // replace drops whichever form fragment currently sits in R.id.tb. Each switch therefore
        // builds a new form, and input typed into the old one is not carried over.
        transaction.replace(R.id.tb, personFragment);
        transaction.commit();
    }

    public void toComanyFragment() {
        tvToComany.setTextColor(Color.parseColor("#4DC32D"));
        tvToPerson.setTextColor(Color.parseColor("#c9c9c9"));

        tvToComany.setBackgroundResource(R.drawable.green_stroke);
        tvToPerson.setBackgroundResource(R.drawable.gray_stroke);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        ReceiptComanyFragment companyFragment = ReceiptComanyFragment.newInstance("公司发票信息编写");
        // 抬头名称填在第一行
        if (receipt != null) companyFragment.getArguments().putString(Contants.receipt, receipt.name);
        transaction.replace(R.id.tb, companyFragment);
        transaction.commit();
    }


}
