/*
 * Shows a row of city tags above a list of job entries. Tapping a tag rebuilds the list and moves
 * the green highlight to that tag. The cities and jobs are built locally in getCity and
 * getZhiweis, and the job list content does not depend on which city is chosen. Tapping any job
 * opens RecruitDetailActivity. The right toolbar action shows a toast.
 */
package com.zenratra.huixian.ui.my.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseBackActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class RecruitActivity extends BaseBackActivity {
    /**
     * Set in initData before the first initList call; initList dereferences it, so it must not run
     * earlier.
     */
    private RecyclerView recyclerView;

    @Override
    public int onLayout() {
        return R.layout.activity_recruit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById(R.id.rv_recycler);
        // Draws R.drawable.line between vertically stacked rows; added once here, so the adapter
        // swaps in initList do not stack extra dividers.
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.line));
        recyclerView.addItemDecoration(divider);
        //顶部城市选择
        TagFlowLayout cityFlowLayout = findViewById(R.id.flowlayout);
        // The adapter is captured by the tag listener below, which calls setSelected on it when a
        // tag is tapped.
        RecruitTagAdapter adapter = new RecruitTagAdapter(getCity());
        LogUtils.i("sunny--->" + adapter.getCount());
        cityFlowLayout.setAdapter(adapter);
        cityFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The list is rebuilt first; setSelected then calls notifyDataChanged, which
                // redraws every tag with its new color.
                initList(position);
                adapter.setSelected(position);
                return false;
            }
        });
        // Position 0 matches the adapter's default index of 0, so the first city is both
        // highlighted and listed when the screen opens.
        initList(0);
    }

    /**
     * Each call creates a new layout manager and a new adapter and replaces the previous ones, so
     * after a tag tap the list starts again from the top.
     */
    private void initList(int position) {
        LogUtils.i("sunny--initList-->" + position);
        List<Zhiwei> zhiweis = getZhiweis();
        BaseQuickAdapter<Zhiwei, BaseViewHolder> baseQuickAdapter = new RecruitAdapter(R.layout.item_recruit, zhiweis);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(baseQuickAdapter);

        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row opens the same detail screen with no extras; the clicked position is
                // not passed on.
                ActivityUtils.startActivity(RecruitDetailActivity.class);
            }
        });
    }

    public List<Zhiwei> getZhiweis() {
        List<Zhiwei> zhiweiList = new ArrayList<>();
        zhiweiList.add(new Zhiwei("配送员", "上海门店", "5800-6000"));
        zhiweiList.add(new Zhiwei("配送员", "上海门店", "5800-6000"));
        zhiweiList.add(new Zhiwei("配送员", "上海门店", "5800-6000"));
        return zhiweiList;
    }

    /**
     * Runs the base class's right-click handling first, then shows the toast.
     */
    @Override
    protected void rightClick() {
        super.rightClick();
        ToastUtils.showLong("分享啊~");
    }

    public List<String> getCity() {
        List<String> citys = new ArrayList<>();
        citys.add("福州市");
        citys.add("上海市");
        citys.add("北京市");
        return citys;
    }

    private class RecruitTagAdapter extends TagAdapter<String> {
        /**
         * Position of the highlighted tag; it starts at 0, so the first city is green before any
         * tap.
         */
        int index;

        public RecruitTagAdapter(List<String> citys) {
            super(citys);
        }

        public void setSelected(int position) {
            this.index = position;
            notifyDataChanged();
        }

        @Override
        public View getView(FlowLayout parent, int position, String city) {
            LogUtils.i("sunny-----getView------");
            View view = View.inflate(parent.getContext(), R.layout.recruit_item_txt, null);
            TextView tv = view.findViewById(R.id.tv_recruit_city);
            // For example, with index 1 the tag at position 1 is drawn in #4DC32D and positions 0
            // and 2 are drawn in black.
            tv.setTextColor(index == position ? Color.parseColor("#4DC32D") : Color.BLACK);
            tv.setText(city);
            return view;
        }


    }

    private class RecruitAdapter extends BaseQuickAdapter<Zhiwei, BaseViewHolder> {


        public RecruitAdapter(int layoutResId, List<Zhiwei> objs) {
            super(R.layout.item_recruit, objs);
        }

        @Override
        protected void convert(BaseViewHolder helper, Zhiwei item) {
            // For example, store "上海门店" and salary "5800-6000" give "上海门店 | 5800-6000".
            String str = item.store + " | " + item.salary;
            helper.setText(R.id.tv_shop_salary, str);
            helper.setText(R.id.tv_name, item.name);
        }
    }

    class Zhiwei {
        String name;
        String store;
        String salary;

        public Zhiwei(String name, String store, String salary) {
            this.name = name;
            this.store = store;
            this.salary = salary;
        }
    }

}
