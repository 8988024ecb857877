/*
 * A fragment that lets the user rate several goods at once, one list row per goods. onCreateView
 * turns a JSON array of goods from the arguments into GoodsLayout rows. Each row binds a star
 * view, a tag layout, a text box and its own image grid. The image adapters are kept in
 * quickAdapters, and index records which grid was tapped last so onActivityResult reaches the
 * right row. On submit, paramsCallBack calls getUris to gather the images, uploads them if there
 * are any, and then calls getEstimates to send one estimate per row as JSON. getUris and
 * getEstimates match rows to uploaded urls through a shared JSON key.
 */
package com.zenratra.huixian.ui.order.pinglun;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsLayout;
import com.zenratra.huixian.bean.GoodsPingJia;
import com.zenratra.huixian.net.imgupload.ImageBatch;
import com.zenratra.huixian.ui.order.adapter.PingjiaImgAdapter;
import com.zenratra.huixian.ui.order.pinglun.activity.OrderPingJiaActivity;
import com.zenratra.huixian.util.Contants;
import com.zenratra.uilibrary.comm.list.SpaceItemDecoration;
import com.zenratra.uilibrary.order.XingxingView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreGoodsFragment extends Fragment {
    /**
     * Row adapter over the GoodsLayout list; getUris and getEstimates read their rows from its
     * data, so both need onCreateView to have run first.
     */
    BaseQuickAdapter<GoodsLayout, BaseViewHolder> baseQuickAdapter;
    OrderPingJiaActivity.Params params;
    /**
     * Gains one entry for every convert call, so a row that is bound again appends a new adapter
     * rather than replacing its old one; index points into this list.
     */
    ArrayList<PingjiaImgAdapter> quickAdapters = new ArrayList<>();
    /**
     * Position in quickAdapters of the image grid that was tapped last; it stays 0 until a tap
     * sets it.
     */
    private int index;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_blocks_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Expects the arguments set by newInstance: a JSON array of GoodsPingJia.Goods under the
        // key "agrs1".
        final String json = getArguments().getString("agrs1");
        List<GoodsPingJia.Goods> goodsPingjias = GsonUtils.fromJson(json, GsonUtils.getListType(GoodsPingJia.Goods.class));
        List<GoodsLayout> goodsLayouts = new ArrayList<>();
        // Each parsed goods becomes one row, in the same order as the JSON array.
        for (GoodsPingJia.Goods goods1 : goodsPingjias) {
            goodsLayouts.add(goods1.toGoodsLayout());
        }
        if (Contants.isTest) {
            baseQuickAdapter = new MoreGoodsPinjiaAdapter(R.layout.other_goods_pinglun, goodsLayouts);
            recyclerView.setAdapter(baseQuickAdapter);
        } else {
            baseQuickAdapter = new MoreGoodsPinjiaAdapter(R.layout.other_goods_pinglun, goodsLayouts);
            recyclerView.setAdapter(baseQuickAdapter);
        }
        // With nested scrolling off, this list does not send nested scroll events to a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        return view;
    }

    public static MoreGoodsFragment newInstance(String param1) {
        MoreGoodsFragment fragment = new MoreGoodsFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PingjiaImgAdapter imgAdapter = null;
        // If quickAdapters is empty or index is out of range, get throws; the exception is printed
        // and the picked result is dropped.
        try {
            imgAdapter = quickAdapters.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imgAdapter != null)
            imgAdapter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When no row holds images, the estimates are built at once; otherwise the images are uploaded
     * first and the estimates are built in the upload callback, so params gets its JSON only after
     * the upload succeeds.
     */
    public void paramsCallBack(final OrderPingJiaActivity.Params params) {
        this.params = params;
        Map<String, List<String>> uris = getUris();
        // An empty map means no row had any image, so the upload is skipped and getEstimates
        // receives null urls.
        if (uris.size() < 1) {
            getEstimates(null, params);
        } else {
            // The cast requires the host to be OrderPingJiaActivity; the order number forms the
            // pack path "estimate/" plus that number, which is passed to ImageBatch.
            final String orderNum = ((OrderPingJiaActivity)getActivity()).orderNum;
            String pack = "estimate/" + orderNum;
            ImageBatch.uploadNestingMap(getActivity(), pack, uris, new ImageBatch.UpCallback() {
                @Override
                public void successImg(Map<String, String> urls) {
                    getEstimates(urls, params);
                }
            });
        }
    }

    /**
     * Collects the local images of each goods item, keyed by the JSON of its estimate.
     */
    public Map<String, List<String>> getUris() {
        // Each key is an estimate serialized with goodsImage unset. If two rows serialize the
        // same, put keeps only the later row's image list under that key, and getEstimates gives
        // both rows the same urls.
        Map<String, List<String>> uris = new HashMap<>();
        List<GoodsLayout> goodsList = baseQuickAdapter.getData();
        for (GoodsLayout goods : goodsList) {
            OrderPingJiaActivity.GoodsParams.Estimate estimate = new OrderPingJiaActivity.GoodsParams.Estimate();
            estimate.goodsDevel = goods.toLevelParam();
            estimate.estimateId = goods.toBiaoQianParam();
            estimate.goodsContent =  goods.getEditContent();
            estimate.goodsCode = goods.goodsCode;
            List<String> list = goods.getImgUrlList();
            // Rows with a null or empty image list get no entry.
            if (list != null && list.size() > 0) {
                uris.put(GsonUtils.toJson(estimate), goods.getImgUrlList());
            }
        }
        return uris;
    }

    /**
     * Builds the estimates and attaches the uploaded image urls found under the same JSON key.
     */
    public void getEstimates(Map<String, String> urls, OrderPingJiaActivity.Params params){
        List<GoodsLayout> goodsList = baseQuickAdapter.getData();
        List<OrderPingJiaActivity.GoodsParams.Estimate> estimates = new ArrayList<>();
        for (GoodsLayout goods : goodsList) {
            OrderPingJiaActivity.GoodsParams.Estimate estimate = new OrderPingJiaActivity.GoodsParams.Estimate();
            estimate.goodsDevel = goods.toLevelParam();
            estimate.estimateId = goods.toBiaoQianParam();
            estimate.goodsContent =  goods.getEditContent();
            estimate.goodsCode = goods.goodsCode;
            // Computed before goodsImage is assigned, so it equals the key getUris produced for
            // this row as long as the row's inputs have not changed in between.
            String key = GsonUtils.toJson(estimate);
            // urls is null when nothing was uploaded; a row that had no images has no key in urls
            // and keeps goodsImage unset.
            if(urls != null && urls.containsKey(key)){
                estimate.goodsImage = urls.get(key);
            }
            estimates.add(estimate);
        }
        // One estimate per row, in adapter order, handed to params as a JSON array.
        params.putParams(GsonUtils.toJson(estimates));
    }

    private class MoreGoodsPinjiaAdapter extends BaseQuickAdapter<GoodsLayout, BaseViewHolder> {

        public MoreGoodsPinjiaAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsLayout> goodsLayouts) {
            super(layoutResId, goodsLayouts);
        }

        @Override
        protected void convert(BaseViewHolder helper, final GoodsLayout item) {
            // Each call stores this row's star view, tag layout and text box on the item itself,
            // so the item holds references to the views it is currently bound to.
            helper.setVisible(R.id.ll_more, false);
            ImageView imageView = helper.getView(R.id.iv_image);
            Glide.with(imageView.getContext()).load(item.goodsImage).into(imageView);
            helper.setText(R.id.tv_goods_name, item.goodsName);
            item.xingXingLayout = (XingxingView) helper.getView(R.id.xxv_xingxing);
            item.biaoqianLayout = (TagFlowLayout) helper.getView(R.id.flowlayout_goods);
            item.editContentLayout =  ((EditText) helper.getView(R.id.et_pingjia));
            // When isOneInit returns true, the tags for five stars are loaded; otherwise the
            // item's own level is restored and item.setSelectedList is applied after the tags are
            // set up.
            if(item.isOneInit()){
                PingJiaHelp.initGoodsAble(item.biaoqianLayout,item.xingXingLayout,5);
            }else{
                PingJiaHelp.initGoodsAble(item.biaoqianLayout, item.xingXingLayout, item.getLevel());
                item.setSelectedList();
            }

            item.initEditContent();
            // Changing the star level reloads the tags for the new level through PingJiaHelp, from
            // its cache or from the server.
            item.xingXingLayout.addXingLevelSel(new XingxingView.XingxingSel() {
                @Override
                public void selXingLevel(int level) {
                    PingJiaHelp.initGoodsAble(item.biaoqianLayout,item.xingXingLayout,level);
                }
            });
            // Each bind creates a new image adapter from item.getEditImgUrls and shows it in a
            // four-column grid with a spacing of 10.
            item.pingjiaImgAdapter = new PingjiaImgAdapter(getActivity(),R.layout.item_pingjia_img,item.getEditImgUrls());
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_recycler);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
            recyclerView.setLayoutManager(layoutManager);
            int spaceWidth = 10;
            recyclerView.addItemDecoration(new SpaceItemDecoration(spaceWidth));
            recyclerView.setAdapter(item.pingjiaImgAdapter);
            quickAdapters.add(item.pingjiaImgAdapter);
            // This adapter's place in quickAdapters is captured at bind time. A tap on an image
            // stores it in index, so onActivityResult forwards the picked result to that row's
            // adapter.
            final int position = quickAdapters.size() - 1;
            item.pingjiaImgAdapter.addClickImg(new PingjiaImgAdapter.ClickImg() {
                @Override
                public void clickImg() {
                    index = position;
                }
            });
        }
    }


}
