/*
 * Shows the shared empty layout with a no-address message and a button that starts
 * AddressNewActivity.
 */
package com.zenratra.huixian.ui.fragment.dizhi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.ui.activity.dizhi.AddressNewActivity;

/**
 * 没有收货地址：可新增地址，同 AddressListFragment 的新增按钮
 */
public class AddressEmptyFragment extends Fragment implements View.OnClickListener {

    public static AddressEmptyFragment newInstance(String param1) {
        AddressEmptyFragment fragment = new AddressEmptyFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty, container, false);
        ((TextView) view.findViewById(R.id.tv_msg)).setText("您还没有收货地址");
        TextView tvClick = view.findViewById(R.id.tv_click);
        tvClick.setText("新增收货地址");
        tvClick.setVisibility(View.VISIBLE);
        tvClick.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // No context is passed; the utility library starts the activity from its own tracked top
        // activity or from the application context.
        ActivityUtils.startActivity(AddressNewActivity.class);
    }
}
