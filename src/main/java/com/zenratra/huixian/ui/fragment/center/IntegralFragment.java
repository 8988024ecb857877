/*
 * Shows a read-only list of integral records that arrives as a JSON string. newInstance stores the
 * string in the fragment arguments, onCreateView parses it with Gson into Integral objects, and
 * IntegralAdapter binds each object to a row. The adapter is wrapped in a
 * JRefreshAndLoadMoreAdapter with refresh turned off and the no-more state set, so the whole list
 * comes from the argument and no paging or reloading takes place.
 */
package com.zenratra.huixian.ui.fragment.center;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.Integral;
import com.zinc.jrecycleview.JRecycleView;
import com.zinc.jrecycleview.adapter.JRefreshAndLoadMoreAdapter;
import com.zinc.jrecycleview.loadview.base.IBaseLoadMoreView;

import java.util.List;

public class IntegralFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View     view = inflater.inflate(R.layout.fragment_recycler_refresh_list, container, false);
        JRecycleView rvIntegrals = (JRecycleView) view.findViewById(R.id.rv_recycler);
        rvIntegrals.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Arguments are set only by newInstance, so a fragment built any other way has no bundle
        // and this call fails. The key must match the one newInstance writes.
        String       json          = getArguments().getString("agrs1");
        // getListType builds the List<Integral> type that Gson needs in order to restore the
        // generic element type.
        List<Integral> integrals = GsonUtils.fromJson(json, GsonUtils.getListType(Integral.class));


        BaseQuickAdapter  integralAdapter = new IntegralAdapter(R.layout.item_integral, integrals);
        JRefreshAndLoadMoreAdapter mAdapter    = new JRefreshAndLoadMoreAdapter(getActivity(), integralAdapter);
        mAdapter.setOnLoadMoreListener(new JRefreshAndLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoading() {
            }
        });
        // Puts the footer straight into the no-more state, because every item is already present
        // in the list.
        mAdapter.setNoMore();
        mAdapter.setIsOpenRefresh(false);
        rvIntegrals.setAdapter(mAdapter);

        return view;
    }

    public static IntegralFragment newInstance(String arg) {
        IntegralFragment mf   = new IntegralFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", arg);
        mf.setArguments(args);
        return mf;
    }

    /**
     * Load-more footer view for the adapter. Its state callbacks leave the footer unchanged, and
     * getLoadView returns whatever initView stored.
     */
    private class MyLoadMoreView extends IBaseLoadMoreView {

        ViewGroup    parent;
        LinearLayout mLoadView;

        public MyLoadMoreView(Context activity, View view) {
            super(activity);
            parent = (ViewGroup) view;
        }

        @Override
        protected void onNoMore() {

        }

        @Override
        protected void onError() {

        }

        @Override
        protected View getLoadView() {
            return mLoadView;
        }

        @Override
        protected void onPullToAction() {

        }

        @Override
        protected void onReleaseToAction() {

        }

        @Override
        protected void onExecuting() {

        }

        @Override
        protected void onDone() {
        }

        @Override
        protected void initView(Context context) {
            mLoadView = (LinearLayout) View.inflate(context, R.layout.recycler_footer, parent);
        }
    }

    private class IntegralAdapter extends BaseQuickAdapter<Integral, BaseViewHolder> {

        public IntegralAdapter(int layoutResId, @Nullable List<Integral> data) {
            super(layoutResId, data);
        }

        /**
         * Fills one row with the formatted price, the raw creation time and the score text,
         * coloured with the colour the item returns.
         */
        @Override
        protected void convert(BaseViewHolder helper, Integral item) {
            helper.setText(R.id.tv_price, item.getPriceStr());
            helper.setText(R.id.tv_cost_time, item.creatTime);
            helper.setText(R.id.tv_code, item.getScore());
            helper.setTextColor(R.id.tv_code, item.getTextColor());
        }
    }
}
