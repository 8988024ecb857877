/*
 * Shows the shared empty layout with only a no-orders message; no title or button is shown and no
 * click is handled.
 */
package com.zenratra.huixian.ui.fragment.center;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratra.huixian.R;

/**
 * 已登录、没有订单时的订单列表页面
 */
public class OrderEmptyLoignFragment extends Fragment {

    public static OrderEmptyLoignFragment newInstance(String param1) {
        OrderEmptyLoignFragment fragment = new OrderEmptyLoignFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager itself adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_empty, container, false);
        ((TextView) view.findViewById(R.id.tv_msg)).setText("您还没有相关订单");
        return view;
    }
}
