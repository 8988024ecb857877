/*
 * Shows the shared empty layout with only a generic no-data message, and needs no arguments or
 * other setup.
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
 * 通用空页面。FragmentUtil 用反射创建，需要公开的无参构造
 */
public class EmptyFragment extends Fragment {

    public EmptyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager attaches the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_empty, container, false);
        ((TextView) view.findViewById(R.id.tv_msg)).setText("暂无数据");
        return view;
    }
}
