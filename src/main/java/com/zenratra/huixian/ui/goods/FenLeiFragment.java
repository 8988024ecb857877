/*
 * Hosts the category tab: a search bar that opens SearchActivity, and a child slot that reLoad
 * fills with either the category pages or the offline page, depending on the current network type.
 * The category to preselect is kept in defalutId. It is forwarded to the live LeftFragment when
 * one exists, and is otherwise applied when reLoad builds the next one.
 */
package com.zenratra.huixian.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.GsonUtils;
import com.sunchen.netbus.type.NetType;
import com.sunchen.netbus.utils.NetworkUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.PageFragment;
import com.zenratra.huixian.ui.fragment.other.NetworkEmptyFragment;
import com.zenratra.huixian.ui.goods.fenlei.fragment.LeftFragment;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.RoundView;
import com.zenratra.huixian.ui.goods.search.SearchActivity;

/**
 * 分类 tab：搜索框标题栏，R.id.tb 里放分类页面 LeftFragment（无网络时放 NetworkEmptyFragment）。
 */
public class FenLeiFragment extends PageFragment implements View.OnClickListener {

    /**
     * Null while the offline page is shown; in that case setDefalutPostion only stores the id.
     */
    private LeftFragment leftFragment;
    /**
     * 要选中的一级分类 id，0 为第一个
     */
    private int defalutId;

    public static FenLeiFragment newInstance(String value) {
        FenLeiFragment fragment = new FenLeiFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fenlei, container, false);
        view.findViewById(R.id.search).setOnClickListener(this);
        // reLoad runs from onCreateView, so the child is chosen afresh each time the view is
        // rebuilt.
        reLoad();
        return view;
    }

    @Override
    public void reLoad() {
        Fragment fragment;
        if (NetworkUtils.getNetType() == NetType.NONE) {
            // Cleared so that a later setDefalutPostion does not reach a fragment that is being
            // replaced.
            leftFragment = null;
            fragment = NetworkEmptyFragment.newInstance("");
        } else {
            leftFragment = new LeftFragment();
            // Set before the fragment is attached; LeftFragment applies it once its list has
            // loaded.
            leftFragment.setDefalutPostion(defalutId);
            fragment = leftFragment;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.tb, fragment);
        transaction.commit();
    }

    /**
     * 首页分类图标点进来：json 是 RoundView.Round，选中它的 categoryId
     */
    public void setDefalutPostion(String json) {
        // Example: a Round with categoryId 7 sets defalutId to 7; without a live LeftFragment, the
        // id waits for the next reLoad.
        defalutId = GsonUtils.fromJson(json, RoundView.Round.class).categoryId;
        if (leftFragment != null) {
            leftFragment.setDefalutPostion(defalutId);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        }
    }
}
