/*
 * Displays a list of invite records passed in as a JSON string. newInstance stores the string in
 * the arguments under Contants.json, and onCreateView reads it back and parses it with Gson into
 * InviteLog objects. When the list is non-empty, a vertical RecyclerView adapter binds avatar,
 * optional name, phone, time and status for each row.
 */
package com.zenratra.huixian.ui.my.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.ui.my.bean.InviteLog;
import com.zenratra.huixian.util.Contants;

import java.util.List;

public class InviteLogFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_list, container, false);
        Bundle arguments = getArguments();
        // Relies on the fragment being created through newInstance, the only place shown that sets
        // these arguments.
        String json = arguments.getString(Contants.json);
        LogUtils.i("debug-->" + json);
        // The list type token makes Gson build a List<InviteLog> rather than a list of generic
        // maps.
        List<InviteLog> inviteLogs = GsonUtils.fromJson(json, GsonUtils.getListType(InviteLog.class));
        // For an empty array such as "[]", the layout is returned with no layout manager or
        // adapter, so the RecyclerView stays blank.
        if (inviteLogs.size() == 0)
            return view;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_recycler);
        BaseQuickAdapter<InviteLog, BaseViewHolder> baseQuickAdapter = new InviteLogAdapter(R.layout.item_invitelog, inviteLogs);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(baseQuickAdapter);
        return view;
    }

    /**
     * param1 should be a JSON array of InviteLog objects, since onCreateView parses it as a list.
     */
    public static InviteLogFragment newInstance(String param1) {
        InviteLogFragment fragment = new InviteLogFragment();
        Bundle args = new Bundle();
        args.putString(Contants.json, param1);
        fragment.setArguments(args);
        return fragment;
    }

    private class InviteLogAdapter extends BaseQuickAdapter<InviteLog, BaseViewHolder> {

        public InviteLogAdapter(int layout_item, List<InviteLog> inviteLogs) {
            super(layout_item, inviteLogs);
        }

        @Override
        protected void convert(BaseViewHolder helper, InviteLog item) {
            // The avatar is loaded only when a URL is present, and is cropped to a circle;
            // otherwise a recycled row's image or pending load is cleared.
            ImageView imageView = helper.getView(R.id.iv_image);
            if (!TextUtils.isEmpty(item.headImg)) {
                Glide.with(imageView.getContext()).load(item.headImg).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
            } else {
                Glide.with(imageView.getContext()).clear(imageView);
            }
            // A missing name hides tv_name with GONE so the row collapses; visibility is set on
            // every bind because rows are recycled.
            boolean hasName = !TextUtils.isEmpty(item.name);
            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setVisibility(hasName ? View.VISIBLE : View.GONE);
            if (hasName) {
                tv_name.setText(item.name);
            }

            // The phone, time and status text come from InviteLog's getters rather than raw
            // fields, so display formatting changes belong there.
            helper.setText(R.id.tv_phone, item.getHidePhone());
            helper.setText(R.id.tv_time, item.getTime());
            helper.setText(R.id.tv_status, item.getStatus());
        }
    }
}
