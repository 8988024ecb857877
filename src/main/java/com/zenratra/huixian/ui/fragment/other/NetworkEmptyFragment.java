/*
 * Shows the shared empty layout with a no-network message and no button. Unlike the cart's
 * no-network page it offers no reload, so leaving it depends on the hosting screen replacing it.
 */
package com.zenratra.huixian.ui.fragment.other;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratra.huixian.R;

/**
 * 无网络页面。FragmentUtil 用反射创建，需要公开的无参构造；网络恢复时所在界面的 @NetSubscribe 方法换回内容
 */
public class NetworkEmptyFragment extends Fragment {

    public NetworkEmptyFragment() {
    }

    /**
     * FenLeiFragment and MyFragment call this with an empty string when the network type is NONE.
     */
    public static NetworkEmptyFragment newInstance(String param1) {
        NetworkEmptyFragment fragment = new NetworkEmptyFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty, container, false);
        ((TextView) view.findViewById(R.id.tv_msg)).setText("网络不可用，请检查网络设置");
        return view;
    }
}
