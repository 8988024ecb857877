/*
 * Shows the shared empty layout with a cart title, an empty-cart message and a browse button. A
 * click on the button posts a ToShopping event on the default EventBus.
 */
package com.zenratra.huixian.ui.cart.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.eventbus.ToShopping;

import org.greenrobot.eventbus.EventBus;

/**
 * 空购物车："去逛逛" 回到首页 tab
 */
public class EmptyCartFragment extends Fragment implements View.OnClickListener {

    public static EmptyCartFragment newInstance(String param1) {
        EmptyCartFragment fragment = new EmptyCartFragment();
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
        tvTitle.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_msg)).setText("购物车还是空的，快去挑选商品吧");
        TextView tvClick = view.findViewById(R.id.tv_click);
        tvClick.setText("去逛逛");
        tvClick.setVisibility(View.VISIBLE);
        tvClick.setOnClickListener(this);
        return view;
    }

    /**
     * The post does not depend on where this page is placed; only the subscribers to ToShopping
     * decide the navigation, and nothing changes on screen if none is registered.
     */
    @Override
    public void onClick(View v) {
        // BottomNavBarHelp 收到后切到首页
        EventBus.getDefault().post(new ToShopping());
    }
}
