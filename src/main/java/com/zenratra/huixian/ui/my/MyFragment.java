/*
 * Hosts the "my" tab. reLoad checks the network type and swaps the child slot between the content
 * page and the offline page; it runs every time the view is created.
 */
package com.zenratra.huixian.ui.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sunchen.netbus.type.NetType;
import com.sunchen.netbus.utils.NetworkUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.PageFragment;
import com.zenratra.huixian.ui.fragment.other.NetworkEmptyFragment;

/**
 * "我的" tab：在 R.id.tb 里放 MyContentFragment，无网络时放 NetworkEmptyFragment
 */
public class MyFragment extends PageFragment {

    public static MyFragment newInstance(String value) {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Called during view creation. replace swaps out whatever already sits in R.id.tb, so
        // repeated calls leave only one child.
        reLoad();
        return view;
    }

    @Override
    public void reLoad() {
        Fragment fragment;
        if (NetworkUtils.getNetType() == NetType.NONE) {
            fragment = NetworkEmptyFragment.newInstance("");
        } else {
            // A new content fragment is built on every call, so its state starts over after each
            // reload.
            fragment = MyContentFragment.newInstance("我的");
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.tb, fragment);
        transaction.commit();
    }
}
