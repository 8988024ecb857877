/*
 * Shows the no-results page for a goods search. newInstance stores the searched text in the
 * arguments Bundle under "agrs1", and onCreateView reads it back from there into the
 * fragment_empty layout's message.
 */
package com.zenratra.huixian.ui.goods.comm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratra.huixian.R;

/**
 * 搜索无结果，参数是搜索的文字
 */
public class SearchEmptyFragment extends Fragment {

    public static SearchEmptyFragment newInstance(String param1) {
        SearchEmptyFragment fragment = new SearchEmptyFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreateView reads. A null keyword shows as "null" in the
        // message.
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty, container, false);
        // Needs arguments set by newInstance, because getArguments() is null otherwise.
        String keyword = getArguments().getString("agrs1");
        ((TextView) view.findViewById(R.id.tv_msg)).setText("没有找到与“" + keyword + "”相关的商品");
        return view;
    }
}
