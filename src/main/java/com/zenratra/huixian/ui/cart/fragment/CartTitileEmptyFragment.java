/*
 * Shows the shared empty layout with a cart title, a no-network message and a reload button. A
 * click is forwarded to the parent fragment, but only when that parent is a PageFragment.
 */
package com.zenratra.huixian.ui.cart.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratra.huixian.R;
import com.zenratra.huixian.base.PageFragment;

/**
 * 购物车无网络页面：带"购物车"标题，重新加载交给所在的 CartFragment
 */
public class CartTitileEmptyFragment extends Fragment implements View.OnClickListener {

    public static CartTitileEmptyFragment newInstance(String param1) {
        CartTitileEmptyFragment fragment = new CartTitileEmptyFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty, container, false);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("购物车");
        // The title and the button are made visible explicitly here; the message-only pages built
        // on the same layout never touch these views.
        tvTitle.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_msg)).setText("网络不可用，请检查网络设置");
        TextView tvClick = view.findViewById(R.id.tv_click);
        tvClick.setText("重新加载");
        tvClick.setVisibility(View.VISIBLE);
        tvClick.setOnClickListener(this);
        return view;
    }

    /**
     * When the fragment has no parent fragment, or the parent is some other type, a click does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        // 父 fragment 是 CartFragment，reLoad 按网络状态重新选择页面
        if (getParentFragment() instanceof PageFragment) {
            ((PageFragment) getParentFragment()).reLoad();
        }
    }
}
