/*
 * Shows the shared empty layout with a login prompt and a button that opens the login flow through
 * ActivityUtil.
 */
package com.zenratra.huixian.ui.fragment.center;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratra.huixian.R;
import com.zenratra.huixian.util.jump.ActivityUtil;

/**
 * 未登录时的订单页面："登录" 去登录
 */
public class OrderEmptyNoLoignFragment extends Fragment implements View.OnClickListener {

    public static OrderEmptyNoLoignFragment newInstance(String param1) {
        OrderEmptyNoLoignFragment fragment = new OrderEmptyNoLoignFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty, container, false);
        ((TextView) view.findViewById(R.id.tv_msg)).setText("登录后可查看订单");
        TextView tvClick = view.findViewById(R.id.tv_click);
        tvClick.setText("登录");
        // Visibility is set here; the message-only pages that use the same layout never touch this
        // view.
        tvClick.setVisibility(View.VISIBLE);
        tvClick.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The hosting activity is the starting point for the login screen.
        ActivityUtil.login(getActivity());
    }
}
