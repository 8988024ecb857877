/*
 * Shows a list of goods passed in as JSON, lets the user pick some of them for a refund, and
 * forwards the picked goods with the order number to ApplyRefundActivity. The panel cl_view acts
 * as the edit-mode switch: while it is hidden, item taps are ignored and the per-row checkmarks
 * are hidden, and rightClick toggles it. Selection lives in selMap, keyed by each item's Gson
 * JSON. Every selection change goes through changeBottomPanel, which rebinds the rows and
 * refreshes the select-all icon and the refund button's count.
 */
package com.zenratra.huixian.ui.order.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.huixian.util.jump.ActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BatchRefundActivity extends BaseDarkActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private TextView tvDel;
    BaseQuickAdapter<GoodsInfo, BaseViewHolder> baseQuickAdapter;
    /**
     * Selected goods keyed by GsonUtils.toJson of the item, so two items whose JSON is identical
     * share one entry.
     */
    Map<String, GoodsInfo> selMap = new ArrayMap<>();
    /**
     * Edit-mode panel; its visibility, read through isShown(), is the only flag for whether
     * selection is active.
     */
    private View cl_view;

    @Override
    public int onLayout() {
        return R.layout.activity_batch_refund;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers this activity in ApplyRefundActivity's static refundAct collection.
        ApplyRefundActivity.refundAct.add(this);
        findViewById(R.id.tv_all_sel).setOnClickListener(this);
        findViewById(R.id.tv_del).setOnClickListener(this);
        tvDel = findViewById(R.id.tv_del);
        cl_view = findViewById(R.id.cl_view);
        // Starts outside edit mode, so rows bind without checkmarks and taps do nothing until
        // rightClick shows the panel.
        cl_view.setVisibility(View.GONE);
        // Expects the launching extras to hold a JSON array of GoodsInfo under Contants.json;
        // getExtras() is dereferenced directly, so the activity must be started with a bundle.
        String json = getIntent().getExtras().getString(Contants.json);
        List<GoodsInfo> goodsInfos = GsonUtils.fromJson(json, GsonUtils.getListType(GoodsInfo.class));
        initView(goodsInfos);
    }

    private void initView(List<GoodsInfo> goodsInfos) {
        baseQuickAdapter = new RefundGoodsAdapter(R.layout.item_collect, goodsInfos);
        RecyclerView rvRecycler = findViewById(R.id.rv_recycler);
        rvRecycler.setLayoutManager(new LinearLayoutManager(this));
        rvRecycler.setAdapter(baseQuickAdapter);
        rvRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        baseQuickAdapter.setOnItemClickListener(this);
    }

    private class RefundGoodsAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
        public RefundGoodsAdapter(int layoutResId, List<GoodsInfo> goodsInfos) {
            super(R.layout.item_batch_refund, goodsInfos);
        }

        @Override
        protected void convert(BaseViewHolder helper, final GoodsInfo item) {
            String showName = item.name;
            // Weight and unit are appended only when weight is non-empty, e.g. name "Apple",
            // weight "500", unitName "g" gives "Apple 500g".
            if (!TextUtils.isEmpty(item.weight)) {
                showName = showName + " " + item.weight + item.unitName;
            }
            helper.setText(R.id.tv_1, showName)
                    .setText(R.id.tv_3, "\u00a5 " + item.getPrice())
            ;
            helper.setVisible(R.id.tv_4, false);
            //购物车数量显示
            String str = "x" + item.gouWucheCount;
            helper.setText(R.id.tv_count, str);
            //未添加到购物车不显示数量
            helper.setVisible(R.id.tv_count, item.gouWucheCount != 0);
            // The cart icon adds this item to the shopping cart and does not touch the refund
            // selection.
            helper.getView(R.id.iv_gouwuche).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoodsCart.addGoods(item, view.getContext());
                }
            });
            //图片
            ImageView imageview = (ImageView) helper.getView(R.id.iv_1);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.defalut_load) //占位资源
                    .error(R.mipmap.defalut_load);
            Glide.with(imageview.getContext())
                    .load(item.imgUrl)
                    .apply(options)
                    .into(imageview);
            // Looks the item up by its JSON, the same key format used when adding to selMap, so
            // the checkmark matches the stored selection.
            boolean isSel = selMap.containsKey(GsonUtils.toJson(item));
            helper.setImageResource(R.id.iv_click, isSel ? R.mipmap.map_sel : R.mipmap.un_all_sel);
            // Checkmarks show only in edit mode; rows pick up a change of cl_view only when
            // rebound, which is why each mode change is followed by notifyDataSetChanged.
            helper.setVisible(R.id.iv_click, cl_view.isShown());
        }
    }

    /**
     * All-selected is decided by comparing counts: 3 rows with 2 selected gives the empty icon and
     * the label "退款(2)", 3 of 3 gives the filled icon, and none selected gives the bare label. The
     * null check covers calls before initView has created the adapter.
     */
    private void changeBottomPanel() {
        if (baseQuickAdapter != null) {
            baseQuickAdapter.notifyDataSetChanged();

            boolean isSelAll = selMap.size() == baseQuickAdapter.getItemCount();
            setAllSelStauts(isSelAll ? R.mipmap.map_sel : R.mipmap.un_all_sel);

            String s = selMap.size() == 0 ? "退款" : "退款(" + selMap.size() + ")";
            tvDel.setText(s);
        }
    }

    @Override
    protected void rightClick() {
        // Leaving edit mode clears the selection so it does not carry into the next session;
        // entering it refreshes the bottom panel first so the icon and label match the empty
        // selection.
        boolean isComplete = cl_view.isShown();
        if (isComplete) {
            cl_view.setVisibility(View.GONE);
            setRightTxt("编辑");
            selMap.clear();
            baseQuickAdapter.notifyDataSetChanged();
        } else {
            changeBottomPanel();
            cl_view.setVisibility(View.VISIBLE);
            setRightTxt("完成");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all_sel:
                // Toggle: if every row is already selected, clear all; otherwise add every row,
                // with put simply overwriting rows that were already selected.
                boolean isSelAll = selMap.size() == baseQuickAdapter.getItemCount();
                if (isSelAll) {
                    selMap.clear();
                } else {
                    List<GoodsInfo> goodsInfos = baseQuickAdapter.getData();
                    for (GoodsInfo goodsInfo : goodsInfos) {
                        String key = GsonUtils.toJson(goodsInfo);
                        selMap.put(key, goodsInfo);
                    }
                }
                changeBottomPanel();
                break;

            case R.id.tv_del:
                // Refunding needs at least one selected item; otherwise only a toast is shown.
                if (selMap.size() == 0) {
                    ToastUtils.showLong("先选择一个商品呗");
                    return;
                }
                List<GoodsInfo> goodsInfoList = new ArrayList<>();
                // Goods are collected in selMap's iteration order, which for an ArrayMap follows
                // key hashes, not the order they were tapped.
                for (String key : selMap.keySet()) {
                    goodsInfoList.add(selMap.get(key));
                }
                // The order number comes from this activity's own launching extras and is passed
                // through unchanged.
                String orderNum = getIntent().getExtras().getString(Contants.orderNum);
                Bundle bundle = new Bundle();
                bundle.putString(Contants.json, GsonUtils.toJson(goodsInfoList));
                bundle.putString(Contants.orderNum, orderNum);
                ActivityUtil.startActivity(this, bundle, ApplyRefundActivity.class);
                break;
            default:
                break;
        }
    }

    public void setAllSelStauts(int iconRes) {
        // setCompoundDrawables draws with the drawable's current bounds, so bounds are set to its
        // minimum size first; without them the icon would have zero size.
        Drawable selIcon = getResources().getDrawable(iconRes);
        selIcon.setBounds(0, 0, selIcon.getMinimumWidth(), selIcon.getMinimumHeight());
        TextView textView = findViewById(R.id.tv_all_sel);
        textView.setCompoundDrawables(selIcon, null, null, null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps outside edit mode are ignored; inside it, the tapped row's JSON key is toggled in
        // selMap.
        boolean isComplete = cl_view.isShown();
        GoodsInfo goodsInfo = baseQuickAdapter.getData().get(position);
        String key = GsonUtils.toJson(goodsInfo);
        if (isComplete) {
            if (selMap.containsKey(key)) {
                selMap.remove(key);
            } else {
                selMap.put(key, goodsInfo);
            }
            changeBottomPanel();
        }
    }
}
