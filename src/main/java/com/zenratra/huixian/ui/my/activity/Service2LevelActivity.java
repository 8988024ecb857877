/*
 * Shows one help question and its answer, taken from the JSON extra under Contants.json and parsed
 * into HelpProblem. Two feedback buttons each hide the button row and show a thank-you message.
 */
package com.zenratra.huixian.ui.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.ui.my.bean.HelpProblem;
import com.zenratra.huixian.util.Contants;

public class Service2LevelActivity extends BaseDarkActivity {

    @Override
    public int onLayout() {
        return R.layout.activity_service_2level;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The intent must carry this extra; the parsed problem is dereferenced without a check, so
        // a missing extra stops the screen here.
        String json = getIntent().getStringExtra(Contants.json);
        HelpProblem problem = GsonUtils.fromJson(json, HelpProblem.class);
        tv_tipshow = findViewById(R.id.tv_tipshow);
        // Hidden until solve or unSolve sets a message and shows it.
        tv_tipshow.setVisibility(View.GONE);
        TextView tv_problem = findViewById(R.id.tv_problem);
        tv_problem.setText(problem.problem);
        TextView tv_answer = findViewById(R.id.tv_answer);
        tv_answer.setText(problem.answer);

    }

    private TextView tv_tipshow;

    /**
     * Hiding ll_click removes both buttons, so the user can answer only once; unSolve follows the
     * same steps with a different message.
     */
    public void solve(View view) {
        tv_tipshow.setText("感谢您的支持！");
        tv_tipshow.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_click).setVisibility(View.GONE);


    }

    public void unSolve(View view) {
        tv_tipshow.setText("感谢您的反馈，我们会持续改进");
        tv_tipshow.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_click).setVisibility(View.GONE);

    }
}
