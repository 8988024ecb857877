/*
 * Lets the user request a refund for goods passed in as a JSON list, showing their summed price, a
 * foldable goods list, a reason picker, a note field and up to four photos. goodsInfos, parsed in
 * initData, feeds the total, the goods codes and both list adapters. submit validates the reason
 * and codes, builds the request parameters, and either uploads the selected photos first and adds
 * their paths as refundImg, or sends the refund straight away. After the server accepts it,
 * showCumDialog calls OrderManager.refund and shows a confirmation dialog with the refunded
 * amount.
 */
package com.zenratra.huixian.ui.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.net.imgupload.ImageBatch;
import com.zenratra.huixian.net.manager.OrderManager;
import com.zenratra.huixian.ui.order.listener.LeftClickListener;
import com.zenratra.huixian.ui.order.listener.RightClickListener;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.PriceUtil;
import com.zenratra.uilibrary.comm.ContentDialog;
import com.zenratra.uilibrary.comm.FoldView;
import com.zenratra.uilibrary.comm.imagesel.ImageSelUtil;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyRefundActivity extends BaseDarkActivity {
    public static List<Activity> refundAct = new ArrayList<>();
    private ImageSelUtil imageSelView;

    private List<GoodsInfo> goodsInfos;
    private TextView tvPrice, tvReason;

    /**
     * Picker options; the picker's first-column index selects the entry, so this order is what the
     * user sees.
     */
    List<String> reasons = new ArrayList() {
        {
            add("商品变质不新鲜");
            add("商品漏发");
            add("商家发错货了");
            add("未按约定时间送达");
            add("包装/商品破损/污渍");
            add("显示签收实际未收到货");
            add("商品信息描述不符");
            add("商品临近质保期");
            add("商品已过期");
            add("活动/优惠未享受");
            add("食品里有异物");
        }
    };

    @Override
    public int onLayout() {
        return R.layout.activity_apply_refund;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The intent must carry extras: the goods list as JSON here, and the order number read
        // later in submit and showCumDialog.
        String json = getIntent().getExtras().getString(Contants.json);
        goodsInfos = GsonUtils.fromJson(json, GsonUtils.getListType(GoodsInfo.class));

        tvReason = findViewById(R.id.tv_reason);
        tvPrice = findViewById(R.id.tv_price);
        tvPrice.setText("¥ " + getTotal());

        RecyclerView recyclerView = findViewById(R.id.rv_recycler);
        imageSelView = new ImageSelUtil(recyclerView);
        // At most four photos can be attached.
        imageSelView.setMax(4);

        FoldView foldView = findViewById(R.id.fv_fold);
        BaseQuickAdapter spreadAdapter = new OrderGoodsListAdapter(R.layout.item_order_goods, goodsInfos);

        // The first adapter shows every item, the second only the first one.
        foldView.setAdapter(spreadAdapter, getPackUpAdapter());
    }

    /**
     * Returns null when there are no goods, so the second adapter may be null; otherwise it wraps
     * a new one-item list holding the first goods entry.
     */
    public BaseQuickAdapter<?, BaseViewHolder> getPackUpAdapter() {
        BaseQuickAdapter packUpAdapter = null;
        if (goodsInfos != null && goodsInfos.size() != 0) {
            List<GoodsInfo> datas = new ArrayList<>();
            datas.add(goodsInfos.get(0));
            packUpAdapter = new OrderGoodsListAdapter(R.layout.item_order_goods, datas);
        }
        return packUpAdapter;
    }


    public class OrderGoodsListAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {

        public OrderGoodsListAdapter(int item_order_goods, List<GoodsInfo> goodsInfos) {
            super(R.layout.item_order_refund_goods, goodsInfos);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsInfo item) {
            // Weight and unit are appended only when weight is set: name "Milk", weight "250",
            // unitName "ml" gives "Milk 250ml".
            String showName = item.name;
            if (!TextUtils.isEmpty(item.weight)) {
                showName += " " + item.weight + item.unitName;
            }
            helper.setText(R.id.tv_name, showName)
                    .setText(R.id.tv_low_price, "¥" + item.getPrice());

            String count = "x" + item.gouWucheCount;
            helper.setText(R.id.tv_count, count);

            // The count is hidden when zero and the price is always hidden, although both texts
            // are set.
            helper.setVisible(R.id.tv_count, item.gouWucheCount != 0);
            helper.setVisible(R.id.tv_low_price, false);

            ImageView imgView = helper.getView(R.id.iv_image);

            // The same default image is shown while loading and when loading fails.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.defalut_load);
            options.error(R.mipmap.defalut_load);

            Glide.with(imgView.getContext()).load(item.imgUrl).apply(options).into(imgView);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the image selector, which has no other way to receive it.
        imageSelView.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sums salePrice over all goods without multiplying by gouWucheCount, e.g. 12.5 and 3.0 give
     * 15.5, then formats through PriceUtil; an empty list sums to 0. The same string is shown on
     * screen, sent as refundPrice and used in the dialog text.
     */
    private String getTotal() {
        double tatol = 0;
        for (GoodsInfo goodsInfo : goodsInfos) {
            tatol += goodsInfo.salePrice;
        }
        return PriceUtil.toPrice(tatol);
    }


    /**
     * Opens a single-column picker over reasons; the selected index is mapped back into the list
     * and its text placed in tvReason, which check and submit later read.
     */
    public void reasonSel(View v) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(v.getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String reason = reasons.get(options1);
                tvReason.setText(reason);
            }
        }).build();
        pvOptions.setPicker(reasons);
        pvOptions.show();
    }


    private String getEtReadme() {
        // Removes only space characters, so a note of nothing but spaces counts as empty and is
        // left out of the request.
        return ((EditText) findViewById(R.id.et_readme)).getText().toString().replace(" ", "");
    }

    public void submit(View v) {
        if (check()) {
            Map<String, String> params = new HashMap<>();
            String orderNum = getIntent().getExtras().getString(Contants.orderNum);
            params.put("orderNum", orderNum);
            String reason = tvReason.getText().toString();
            params.put("refundReason", reason);
            String goodsCode = getCodes();
            params.put("goodsCode", goodsCode);

            // getTotal already returns a String, so refundPrice is the same formatted value shown
            // on screen.
            params.put("refundPrice", String.valueOf(getTotal()));
            if (!TextUtils.isEmpty(getEtReadme())) {
                params.put("refundAble", getEtReadme());
            }


            // A list's toString has the form "[a, b]"; stripping the brackets leaves "a, b", while
            // an empty list gives "[]" and then "", which decides whether any photo was selected.
            String imagsStr = imageSelView.getImages().toString();
            if(imagsStr != null){
                imagsStr = imagsStr.substring(1, imagsStr.length() - 1);
            }else{
                imagsStr = "";
            }

            // With photos, the request is sent only from the upload callback, once refundImg has
            // been added.
            if (!TextUtils.isEmpty(imagsStr)) {
                uploadImg(params);
            } else {
                moreRefund(params);
            }
            LogUtils.i("dev--->" + GsonUtils.toJson(params));
        }
    }

    private void uploadImg(Map<String, String> params) {
        //构建要上传的文件
        Map<String, String> map = ImageBatch.uriConvert(this, imageSelView.getImages());
        //上传图片
        ImageBatch.upload(this, "refund", map, new ImageBatch.UpCallback() {
            // Joins the uploaded paths with commas in keySet iteration order and drops the
            // trailing comma, e.g. p1 and p2 give "p1,p2", then adds them as refundImg and sends
            // the request.
            @Override
            public void successImg(Map<String, String> imgs) {
                String imgPaths = "";
                for (String key : imgs.keySet()) {
                    imgPaths += imgs.get(key) + ",";
                }
                imgPaths = imgPaths.substring(0, imgPaths.length() - 1);
                params.put("refundImg", imgPaths);
                moreRefund(params);
            }
        });
    }


    /**
     * Only a successful response moves on to the confirmation dialog; on failure nothing happens
     * here and the user stays on the form.
     */
    private void moreRefund(Map<String, String> params) {
        OrderManager.moreRefund(this, params, new NetCallback<String>() {
            @Override
            public void sucCallback(String data) {
                showCumDialog();
            }

            @Override
            public void failCallback() {

            }
        });
    }

    /**
     * tvReason still showing 请选择 means no reason was picked; getCodes returns null when there are
     * no goods, which TextUtils.isEmpty treats as empty.
     */
    private boolean check() {
        boolean flag = false;
        String reason = tvReason.getText().toString();
        if ("请选择".equals(reason)) {
            ToastUtils.showLong("退款原因必须选！");
        } else if (TextUtils.isEmpty(getCodes())) {
            ToastUtils.showLong("商品信息不全啊！");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Joins the goods codes with commas, e.g. A1 and B2 give "A1,B2"; returns null, not an empty
     * string, when there are no goods.
     */
    public String getCodes() {
        String codes = "";
        for (GoodsInfo goodsInfo : goodsInfos) {
            codes += goodsInfo.code + ",";
        }
        return TextUtils.isEmpty(codes) ? null : codes.substring(0, codes.length() - 1);
    }


    /**
     * Reached only after moreRefund succeeds; calls OrderManager.refund with the order number
     * before building the dialog. The right button's listener gets the order number, the left one
     * only the dialog.
     */
    private void showCumDialog() {
        String orderNum = getIntent().getExtras().getString(Contants.orderNum);
        OrderManager.refund(this, 0, orderNum);

        String tip = "您有一笔" + getTotal() + "元的退款，预计1-3个工作日内到账。";
        ContentDialog simpleDialog = new ContentDialog(this);
        simpleDialog.setContent(tip)
                .setRight("去看看")
                .setLeft("知道了");
        simpleDialog.setRightClickListener(new RightClickListener(simpleDialog, orderNum));
        simpleDialog.setLeftClickListener(new LeftClickListener(simpleDialog));
        simpleDialog.show();
    }

}
