/*
 * A fragment that lets the user rate the first goods of an order. It shows that goods' image and
 * name, a star view that starts at five stars, its tags, a text box and an image grid. When the
 * order has more goods, the ll_more link snapshots the current inputs through getFrist and hands
 * the whole list to the activity for the multi-goods screen. paramsCallBack builds one estimate
 * from the same snapshot, uploads any images first, and passes a one-element JSON list to the
 * callback.
 */
package com.zenratra.huixian.ui.order.pinglun;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsPingJia;
import com.zenratra.huixian.net.imgupload.ImageBatch;
import com.zenratra.huixian.ui.order.adapter.PingjiaImgAdapter;
import com.zenratra.huixian.ui.order.pinglun.activity.OrderPingJiaActivity;
import com.zenratra.huixian.util.WidgetUtil;
import com.zenratra.uilibrary.comm.list.SpaceItemDecoration;
import com.zenratra.uilibrary.order.XingxingView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OneGoodsFragment extends Fragment implements View.OnClickListener, XingxingView.XingxingSel {

    /**
     * Goods read from the arguments; element 0 is the goods edited on this screen.
     */
    List<GoodsPingJia.Goods> goodsLists;
    private TagFlowLayout flowlayoutGoods;
    private XingxingView xingXing;
    /**
     * Static, so a newer instance's initPingJiaImg replaces it, and every instance's
     * onActivityResult forwards to the latest adapter.
     */
    public static PingjiaImgAdapter baseQuickAdapter;
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view =  inflater.inflate(R.layout.other_goods_pinglun, container, false);
        // Expects the arguments set by newInstance: one GoodsPingJia object as JSON under "agrs1".
        final String json = getArguments().getString("agrs1");
        GoodsPingJia goodsPingJia = GsonUtils.fromJson(json, GoodsPingJia.class);
        goodsLists = goodsPingJia.getGoodsList();
        WidgetUtil.initInputType(view.findViewById(R.id.et_pingjia));

        initGoodsImgName(goodsPingJia.getFirstGoods());
        flowlayoutGoods = ((TagFlowLayout) view.findViewById(R.id.flowlayout_goods));
        xingXing = (XingxingView) view.findViewById(R.id.xxv_xingxing);
        xingXing.addXingLevelSel(this);
        // Starts at five stars; this also loads the tags for level 5 through PingJiaHelp, from its
        // cache or from the server.
        selXingLevel(5);
        initPingJiaImg();
        // The link to rate the other goods is shown only when there is more than one goods.
        moreClickShow(goodsLists.size() > 1);
        return view;
    }

    private void moreClickShow(boolean isMoreShow) {
        int goodsCount = goodsLists == null ? 0 : goodsLists.size();
        String title = "共 " + goodsCount + " 件商品可评价";
        ((TextView) view.findViewById(R.id.goods_count)).setText(title);
        view.findViewById(R.id.ll_more).setOnClickListener(this);
        view.findViewById(R.id.ll_more).setVisibility(isMoreShow ? View.VISIBLE : View.GONE);
    }

    private void initPingJiaImg() {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        int spaceWidth = 10;
        recyclerView.addItemDecoration(new SpaceItemDecoration(spaceWidth));
        // The image list starts with a single empty-string entry.
        baseQuickAdapter = new PingjiaImgAdapter(getActivity(), R.layout.item_pingjia_img, new ArrayList<String>() {{
            add("");
        }});
        recyclerView.setAdapter(baseQuickAdapter);
    }

    private void initGoodsImgName(GoodsPingJia.Goods firstGoods) {
        if (firstGoods != null) {
            ImageView ivImage = ((ImageView) view.findViewById(R.id.iv_image));
            TextView tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
            // The image and name are set only when they are non-empty; Glide shows defalut_load
            // while loading and on error.
            if (!TextUtils.isEmpty(firstGoods.goodsImage)) {
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.defalut_load).error(R.mipmap.defalut_load);
                Glide.with(ivImage.getContext()).load(firstGoods.goodsImage).apply(options).into(ivImage);
            }
            if (!TextUtils.isEmpty(firstGoods.goodsName)) {
                tvGoodsName.setText(firstGoods.goodsName);
            }
        }
    }

    @Override
    public void selXingLevel(int level) {
        PingJiaHelp.initGoodsAble(flowlayoutGoods, xingXing, level);
    }


    public static OneGoodsFragment newInstance(String param1) {
        OneGoodsFragment fragment = new OneGoodsFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        baseQuickAdapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Acts only when the host is OrderPingJiaActivity, because the handover calls its
        // toMoreGoodsPingjia.
        if (view.getId() == R.id.ll_more && getActivity() instanceof OrderPingJiaActivity) {
            GoodsPingJia.Goods goods = getFrist();
            // getFrist has already written the current inputs into this same element, so removing
            // and re-inserting it keeps it first, and the JSON handed on carries those inputs.
            goodsLists.remove(0);
            goodsLists.add(0, goods);
            ((OrderPingJiaActivity) getActivity()).toMoreGoodsPingjia(GsonUtils.toJson(goodsLists));
        }
    }

    public void paramsCallBack(final OrderPingJiaActivity.Params imgParams) {
        GoodsPingJia.Goods goods = getFrist();
        final OrderPingJiaActivity.GoodsParams.Estimate estimate = new OrderPingJiaActivity.GoodsParams.Estimate();
        estimate.goodsDevel = goods.toLevelParam();
        estimate.estimateId = goods.toBiaoQianParam();
        estimate.goodsContent = goods.editContent;
        estimate.goodsCode = goods.goodsCode;
        Map<String, String> imgUrlMap = goods.getImgUrlMap();
        // With a null image map, the estimate is sent at once without goodsImage.
        if (imgUrlMap == null) {
            List<OrderPingJiaActivity.GoodsParams.Estimate> estimates = new ArrayList<>();
            estimates.add(estimate);
            imgParams.putParams(GsonUtils.toJson(estimates));
        } else {
            imgUrlMap = ImageBatch.uriConvert(getContext(), imgUrlMap);
            final String orderNum = ((OrderPingJiaActivity)getActivity()).orderNum;
            // The pack path here is "estimate/orderId-" plus the order number.
            String pack = "estimate/orderId-" + orderNum;
            ImageBatch.upload(getContext(), pack, imgUrlMap, new ImageBatch.UpCallback() {
                @Override
                public void successImg(Map<String, String> urls) {
                    String str = "";
                    for (String key : urls.keySet()) {
                        str += urls.get(key) + ",";
                    }
                    // Drops the trailing comma: urls a and b give "a,b," and then "a,b", in the
                    // map's key order. This needs at least one url, because an empty map leaves
                    // str empty and substring(0, -1) throws.
                    str = str.substring(0, str.length() - 1);
                    estimate.goodsImage = str;
                    List<OrderPingJiaActivity.GoodsParams.Estimate> estimates = new ArrayList<>();
                    estimates.add(estimate);
                    imgParams.putParams(GsonUtils.toJson(estimates));
                }
            });

        }
    }

    /**
     * Writes the current star level, selected tags, text and image list from the views into
     * element 0 of goodsLists and returns that same object; it needs a non-empty list and a view
     * created by onCreateView.
     */
    public GoodsPingJia.Goods getFrist() {
        GoodsPingJia.Goods goods = goodsLists.get(0);
        goods.level = xingXing.getLevel();
        // The tag labels for the current level come from PingJiaHelp's cache and are null when
        // that level has not been loaded.
        String[] ables = PingJiaHelp.getGoodsAbles(goods.level);
        goods.setBiaoqian(flowlayoutGoods.getSelectedList(), ables);
        goods.editContent = getEditText();
        goods.setEditImgUrls(baseQuickAdapter.getData());
        return goods;
    }

    public String getEditText() {
        // The text is trimmed, so input made only of spaces becomes empty.
        return ((EditText) view.findViewById(R.id.et_pingjia)).getText().toString().trim();
    }
}
