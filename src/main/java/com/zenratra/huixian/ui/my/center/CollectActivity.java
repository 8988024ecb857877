/*
 * Shows the user's favourite goods in a list and lets them select and delete some, open one, or
 * add one to the cart. initData loads the goods, from fixed test data when Contants.isTest and
 * otherwise from GoodsManager.selectCollect, and initView puts them into a CollectAdapter. Edit
 * mode has no flag of its own: it is on exactly when cl_view is shown, and rightClick, onItemClick
 * and the adapter's row binding all read it from there. The selection lives in selMap, keyed by
 * each item's Gson JSON; DelListener turns it into a server delete plus a local removal.
 */
package com.zenratra.huixian.ui.my.center;

import android.graphics.Paint;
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
import com.zenratra.huixian.net.bean.SelectCollect;
import com.zenratra.huixian.net.manager.GoodsManager;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.TestData;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.comm.ContentDialog;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectActivity extends BaseDarkActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    @Override
    public int onLayout() {
        return R.layout.activity_collect;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.tv_all_sel).setOnClickListener(this);
        findViewById(R.id.tv_del).setOnClickListener(this);
        tvDel = (TextView) findViewById(R.id.tv_del);
        cl_view = findViewById(R.id.cl_view);
        // Hidden at start, so the activity opens outside edit mode and an item click opens its
        // detail page.
        cl_view.setVisibility(View.GONE);
        if(Contants.isTest){
            List<GoodsInfo> goodsInfos = TestData.getGoodsInfos();
            initView(goodsInfos);
        }else{
            GoodsManager.selectCollect(this, new NetCallback<List<SelectCollect>>() {
                @Override
                public void sucCallback(List<SelectCollect> objs) {
                    // An empty list only shows a toast and never calls initView, so
                    // baseQuickAdapter stays the empty one it starts with.
                    if(objs.size() == 0){
                        ToastUtils.showLong("你还没有收藏任何商品");
                    }else{
                        List<GoodsInfo> goodsInfos = new ArrayList<GoodsInfo>();
                        for (SelectCollect obj : objs) {
                            goodsInfos.add(obj.toGoodsInfo());
                        }
                        initView(goodsInfos);
                    }

                }

                @Override
                public void failCallback() {

                }
            });
        }

    }


    private void initView(List<GoodsInfo> goodsInfos) {
        // Replaces the empty adapter created with the field, so every later read of
        // baseQuickAdapter sees the loaded goods.
        baseQuickAdapter = new CollectAdapter(R.layout.item_collect, goodsInfos);
        RecyclerView rvRecycler = (RecyclerView) findViewById(R.id.rv_recycler);
        rvRecycler.setLayoutManager(new LinearLayoutManager(this));
        rvRecycler.setAdapter(baseQuickAdapter);
        rvRecycler.addItemDecoration((new DividerItemDecoration(this, DividerItemDecoration.VERTICAL)));
        baseQuickAdapter.setOnItemClickListener(this);
    }

    /**
     * Maps the Gson JSON of each selected GoodsInfo to the item. Two items whose fields are all
     * equal produce the same key and count as one selection.
     */
    Map<String, GoodsInfo> selMap = new ArrayMap<>();
    private TextView tvDel;

    /**
     * Redraws the rows so their checkmarks match selMap, then updates the select-all icon and the
     * delete label. Call it after every change to selMap.
     */
    private void changeBottomPanel() {
        if (baseQuickAdapter != null) {
            baseQuickAdapter.notifyDataSetChanged();
            boolean isSelAll = false;
            // With 3 rows and 3 selected, the icon shows all-selected. With no rows and nothing
            // selected, 0 equals 0, so it shows all-selected too.
            if(selMap.size() == baseQuickAdapter.getItemCount()){
                isSelAll = true;
            }
            setAllSelStauts(isSelAll?R.mipmap.map_sel:R.mipmap.un_all_sel);
            // For example, 2 selected gives "删除(2)" and none gives plain "删除".
            String s = selMap.size() == 0 ? "删除" : "删除(" + selMap.size() + ")";
            tvDel.setText(s);
        }
    }

    @Override
    protected void rightClick() {
        // Reads the current mode from the panel's visibility, so each call toggles the mode.
        boolean complete = cl_view.isShown();
        if (complete) {
            cl_view.setVisibility(View.GONE);
            setRightTxt("编辑");
            // Clearing before the refresh makes the rebound rows drop their checkmarks, and
            // convert hides the check icons because the panel is now gone.
            selMap.clear();
            baseQuickAdapter.notifyDataSetChanged();
        } else {
            // Sets the icon and the count label before the panel appears.
            changeBottomPanel();
            cl_view.setVisibility(View.VISIBLE);
            setRightTxt("完成");
        }
    }

    // Empty until a load brings favourites, so edit mode works on an empty or failed load.
    BaseQuickAdapter<GoodsInfo, BaseViewHolder> baseQuickAdapter = new CollectAdapter(R.layout.item_collect, new ArrayList<GoodsInfo>());
    private View cl_view;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_all_sel:
                //选择全部
                boolean isSelAll = false;
                // Toggles: if every row is already selected it clears all, otherwise it selects
                // every row. For example, with 2 of 3 selected it selects all 3.
                if(selMap.size() == baseQuickAdapter.getItemCount()){
                    isSelAll = true;
                }
                if(isSelAll){
                    selMap.clear();
                }else{
                    List<GoodsInfo> goodsInfos = baseQuickAdapter.getData();
                    for (GoodsInfo goodsInfo : goodsInfos) {
                        // Uses the same JSON key as onItemClick and convert, so all three agree on
                        // which rows are selected.
                        String key = GsonUtils.toJson(goodsInfo);
                        selMap.put(key, goodsInfo);
                    }
                }
                changeBottomPanel();
                break;
            case R.id.tv_del:
                // Nothing is deleted until the user confirms; DelListener does the work on the
                // right button.
                ContentDialog simpleDialog = new ContentDialog(this);
                simpleDialog.setContent("删除后查看不了咯，确 定要删除吗？").setRight("是的").setLeft("在想想");
                simpleDialog.setRightClickListener(new DelListener(simpleDialog));
                simpleDialog.show();
                break;

        }

    }

    /**
     * Runs on confirmation. It keeps the dialog so it can dismiss it first, then deletes every
     * selected row present in the adapter.
     */
    private class DelListener implements View.OnClickListener {
        ContentDialog simpleDialog;
        public DelListener(ContentDialog simpleDialog) {
            this.simpleDialog = simpleDialog;
        }

        @Override
        public void onClick(View view) {
            //确认删除
            simpleDialog.dismiss();
            List<GoodsInfo> goodsInfos = baseQuickAdapter.getData();
            List<GoodsInfo> removes = new ArrayList<GoodsInfo>();
            String goodsCodes = "";
            // Each matching key is also taken out of selMap, so only keys with no row in the list
            // remain afterwards.
            for (GoodsInfo goodsInfo : goodsInfos) {
                String key = GsonUtils.toJson(goodsInfo);
                if (selMap.containsKey(key)) {
                    selMap.remove(key);
                    removes.add(goodsInfo);
                    goodsCodes += goodsInfo.code + ",";
                }
            }
            // nothing selected: no trailing comma to strip and nothing to delete
            if (!goodsCodes.isEmpty()) {
                // Drops the trailing comma, for example "A1,B2," becomes "A1,B2". The request
                // carries no callback, so the rows below are removed locally whatever the server
                // answers.
                goodsCodes = goodsCodes.substring(0, goodsCodes.length()-1);
                GoodsManager.delCollect(view.getContext(), goodsCodes);
            }
            // Removal happens in a second loop because removing from the list while the loop above
            // iterates over it would throw ConcurrentModificationException.
            for (GoodsInfo goodsInfo : removes) {
                baseQuickAdapter.getData().remove(goodsInfo);
            }
            baseQuickAdapter.notifyDataSetChanged();
            // rightClick flips edit mode; with the panel showing it hides the panel and clears any
            // remaining selection.
            rightClick();
        }
    }

    public void setAllSelStauts(int allSel) {
        //选择全部样式
        Drawable icon = getResources().getDrawable(allSel);
        // setCompoundDrawables draws within the drawable's existing bounds. Without this call the
        // bounds stay empty and no icon appears.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());//非常重要
        TextView textView = (TextView) findViewById(R.id.tv_all_sel);
        textView.setCompoundDrawables(icon, null, null, null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        boolean complete = cl_view.isShown();
        // The JSON key doubles as the selection key and as the payload handed to the detail page.
        GoodsInfo goodsInfo = baseQuickAdapter.getData().get(position);
        String key = GsonUtils.toJson(goodsInfo);
        if (complete) {
            boolean contained = selMap.containsKey(key);
            if (contained) {
                selMap.remove(key);
            } else {
                selMap.put(key, goodsInfo);
            }
            changeBottomPanel();
        } else {
            // Outside edit mode a click opens the item's detail page instead of changing the
            // selection.
            ActivityUtil.toDetailActivity(CollectActivity.this, key);
        }
    }

    /**
     * Binds one favourite row: name, prices, tag, cart button, image and selection check.
     */
    private class CollectAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {

        public CollectAdapter(int layoutResId, List<GoodsInfo> goodsInfos) {
            super(layoutResId, goodsInfos);
        }

        @Override
        protected void convert(BaseViewHolder helper, final GoodsInfo item) {
            String showName = item.name;
            if (!TextUtils.isEmpty(item.weight)) {
                // For example, name "Apple", weight "500" and unit "g" show as "Apple 500g"; an
                // empty or null weight leaves only the name.
                showName += (" " + item.weight + item.unitName);
            }
            helper.setText(R.id.tv_1, showName)
                    .setText(R.id.tv_3, "¥ " + item.getPriceLow());
            if(item.getPriceHight() != null){
                TextView textView = helper.getView(R.id.tv_4);
                textView.setText("¥ " + item.getPriceHight());
                // setFlags replaces the paint's flags with strike-through alone, which marks the
                // higher price as the old one.
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                helper.setText(R.id.tv_4, "");
            }
            //高品标签 2 显示
            helper.setVisible(R.id.tv_gaoqing,item.status == 2);
            // The cart button adds this row's item directly, in or out of edit mode.
            helper.getView(R.id.iv_gouwuche).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoodsCart.addGoods(item, view.getContext());
                }
            });

            ImageView imageview = (ImageView) helper.getView(R.id.iv_1);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.defalut_load)
                    .error(R.mipmap.defalut_load);

            Glide.with(imageview.getContext())
                    .load(item.imgUrl)
                    .apply(options)
                    .into(imageview);
            // The check icon is chosen from selMap on every bind, so notifyDataSetChanged is what
            // makes selection changes visible.
            boolean isSel = selMap.containsKey(GsonUtils.toJson(item));
            helper.setImageResource(R.id.iv_click, isSel ? R.mipmap.map_sel : R.mipmap.un_all_sel);
            // Shown only while the edit panel is showing.
            helper.setVisible(R.id.iv_click, cl_view.isShown());
        }
    }
}
