package com.zenratra.huixian.ui.fragment.other;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sunchen.netbus.annotation.NetSubscribe;
import com.sunchen.netbus.utils.NetworkUtils;
import com.zenratra.huixian.R;

import java.lang.reflect.Method;

/**
 * 无网络页面。FragmentUtil 用反射创建，需要公开的无参构造
 */
public class NetworkEmptyFragment extends Fragment implements View.OnClickListener {

    public NetworkEmptyFragment() {
    }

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
        TextView tvClick = view.findViewById(R.id.tv_click);
        tvClick.setText("重新加载");
        tvClick.setVisibility(View.VISIBLE);
        tvClick.setOnClickListener(this);
        return view;
    }

    /**
     * 重新加载：把当前网络状态再交给所在界面的 @NetSubscribe 方法，界面按有无网络重新选择页面
     */
    @Override
    public void onClick(View v) {
        for (Method method : getActivity().getClass().getMethods()) {
            if (method.isAnnotationPresent(NetSubscribe.class)) {
                try {
                    method.invoke(getActivity(), NetworkUtils.getNetType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
