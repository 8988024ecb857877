/*
 * Shows the first-level categories on the left and, for the selected one, a RightFragment in the
 * child slot, with all data requested through FenLeiHelp. FenLeiHelp answers with initLeftView for
 * the list and initRightData for each category's children. select records selId before every
 * request, so only the answer for the current choice is shown. defalutId decides which row is
 * selected when the list arrives or when the parent changes it. Pull-to-refresh reloads the left
 * list if none has arrived yet, and otherwise reloads the selected category.
 */
package com.zenratra.huixian.ui.goods.fenlei.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.ui.goods.fenlei.FenLeiHelp;
import com.zenratra.huixian.ui.goods.fenlei.bean.CategoryChildren;
import com.zenratra.huixian.ui.goods.fenlei.bean.GoodsClassify;
import com.zenratra.huixian.util.Contants;

import java.util.List;

/**
 * 分类页面：左侧一级分类列表，选中的分类在右侧 R.id.tb 里由 RightFragment 显示。
 * 右侧可下拉刷新，RightFragment 滚到顶部时才可用（setSwipeEnabled）。
 */
public class LeftFragment extends Fragment implements FenLeiHelp.FenLeiUI {

    private FenLeiHelp fenLeiHelp;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rvLeft;
    private LeftAdapter leftAdapter;
    /**
     * 当前选中的分类 id，0 为还没有左侧列表
     */
    private int selId;
    /**
     * 列表加载后要选中的分类 id，找不到时选第一个
     */
    private int defalutId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fenlei_fragment_left, container, false);
        rvLeft = view.findViewById(R.id.rv_left);
        rvLeft.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created before the refresh listener and the first initLeftData call, since both use it.
        fenLeiHelp = new FenLeiHelp(getActivity(), this);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a left list there is no category to reload, so the list is asked again.
                if (selId == 0) {
                    // Stopped at once because initLeftView, which answers initLeftData, never
                    // clears the refresh indicator.
                    mSwipeRefreshLayout.setRefreshing(false);
                    fenLeiHelp.initLeftData();
                } else {
                    // The indicator keeps spinning until initRightData clears it.
                    fenLeiHelp.getRightData(selId);
                }
            }
        });
        fenLeiHelp.initLeftData();
        return view;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeRefreshLayout.setEnabled(enabled);
    }

    /**
     * Before the list arrives leftAdapter is null, so the id is only stored and initLeftView
     * applies it through selDefalut.
     */
    public void setDefalutPostion(int id) {
        defalutId = id;
        if (leftAdapter != null) {
            selDefalut();
        }
    }

    @Override
    public void initLeftView(List<GoodsClassify> classifyLefts) {
        leftAdapter = new LeftAdapter(classifyLefts);
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                select(position);
            }
        });
        rvLeft.setAdapter(leftAdapter);
        // Selecting right away also requests the first right side.
        selDefalut();
    }

    /**
     * Picks the last row whose id equals defalutId, and row 0 otherwise. Example: with ids
     * [3,5,7], a defalutId of 5 selects row 1, while 0 or 9 selects row 0.
     */
    private void selDefalut() {
        List<GoodsClassify> data = leftAdapter.getData();
        int position = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).id == defalutId) {
                position = i;
            }
        }
        select(position);
    }

    private void select(int position) {
        leftAdapter.selPosition = position;
        // A full refresh makes both the previously selected row and the new one redraw their
        // colours.
        leftAdapter.notifyDataSetChanged();
        rvLeft.scrollToPosition(position);
        // selId changes before the request, so initRightData can tell answers for earlier taps
        // apart from the current one.
        selId = leftAdapter.getData().get(position).id;
        fenLeiHelp.getRightData(selId);
    }

    @Override
    public void initRightData(int categoryId, CategoryChildren children) {
        // Cleared before the staleness check, so even a dropped answer ends a running refresh.
        mSwipeRefreshLayout.setRefreshing(false);
        // A late answer for a category tapped before the current one is dropped.
        if (categoryId != selId) {
            return;
        }
        // With null children (request failed) RightFragment stays blank.
        RightFragment rightFragment = new RightFragment();
        Bundle args = new Bundle();
        // When children is null, a null JSON string is still put under Contants.json rather than
        // the key being left out.
        args.putString(Contants.json, children == null ? null : GsonUtils.toJson(children));
        args.putInt(Contants.arg, categoryId);
        rightFragment.setArguments(args);
        // The new right side starts at its top.
        setSwipeEnabled(true);
        // replace removes the previous RightFragment, so each category gets a fresh one.
        getChildFragmentManager().beginTransaction().replace(R.id.tb, rightFragment).commit();
    }

    private class LeftAdapter extends BaseQuickAdapter<GoodsClassify, BaseViewHolder> {
        /**
         * Row index to highlight; convert compares it with each row's adapter position.
         */
        int selPosition;

        public LeftAdapter(List<GoodsClassify> data) {
            super(R.layout.fenlei_item_left, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsClassify item) {
            boolean isSel = helper.getAdapterPosition() == selPosition;
            helper.setText(R.id.tv_name, item.name)
                    .setTextColor(R.id.tv_name, Color.parseColor(isSel ? "#4DC32D" : "#333333"));
            helper.itemView.setBackgroundColor(Color.parseColor(isSel ? "#FFFFFF" : "#F6F6F6"));
        }
    }
}
