/*
 * Shows a test layout and sends clicks from two of its views to the single onClick handler of this
 * activity.
 */
package com.zenratra.huixian.ui;

import android.os.Bundle;
import android.view.View;

import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseBackActivity;

public class TestActivity extends BaseBackActivity implements View.OnClickListener {

    @Override
    public int onLayout() {
        return R.layout.activity_test;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        findViewById(R.id.tv_edit).setOnClickListener(this);
        findViewById(R.id.bt_zhifu).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Only bt_zhifu has a case, and it does nothing; clicks on tv_edit match no case and are
        // ignored.
        switch (v.getId()) {

            case R.id.bt_zhifu:
                break;
        }
    }


}
