/*
 * Runs the order rating screen. On start it fetches the level-5 rating data for the order in the
 * intent, fills the courier header, caches the reply in PingJiaHelp and shows the single-goods
 * rating fragment. A star tap in XingxingView comes back through selXingLevel, which draws the
 * courier tags for that level from the cache or fetches them. The submit button asks the active
 * fragment for its per-goods rating JSON through a Params callback. That JSON, the star level and
 * the chosen courier tags are sent as one GoodsParams; on success the screen closes and a sticky
 * OrderList event is posted.
 */
package com.zenratra.huixian.ui.order.pinglun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.bean.GoodsPingJia;
import com.zenratra.huixian.bean.eventbus.OrderList;
import com.zenratra.huixian.net.manager.OrderManager;
import com.zenratra.huixian.ui.order.pinglun.MoreGoodsFragment;
import com.zenratra.huixian.ui.order.pinglun.OneGoodsFragment;
import com.zenratra.huixian.ui.order.pinglun.PingJiaHelp;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.order.XingxingView;
import com.zenratra.utillibrary.net.NetCallback;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class OrderPingJiaActivity extends BaseDarkActivity implements View.OnClickListener, XingxingView.XingxingSel {

    public String orderNum;
    private TagFlowLayout flowlayoutQishou;
    private XingxingView xingXing;
    private OneGoodsFragment oneGoodsFragment;
    private MoreGoodsFragment moreGoodsFragment;
    /**
     * Set to true by toMoreGoodsPingjia and to false by toOneGoodsPingjia; onClick reads it to
     * decide which fragment supplies the goods ratings.
     */
    boolean isMore=false;

    @Override
    public int onLayout() {
        return R.layout.activity_order_pingjia;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The order number comes from the ActivityUtil.INTENT_PARAM extra and goes with every
        // estimateList request and with the final submit.
        orderNum = getIntent().getStringExtra(ActivityUtil.INTENT_PARAM);
        xingXing = findViewById(R.id.xxv_xingxing);
        flowlayoutQishou = findViewById(R.id.flowlayout_qishou);
        // Registering this activity as the listener routes each star selection to selXingLevel
        // below.
        xingXing.addXingLevelSel(this);

        LogUtils.e("robin--orderNum>"+ orderNum);
        // The first load asks for the level-5 tags. It is cached under 5 before
        // selXingLevel(5) runs, so that call finds the cache and does not send a second request.
        OrderManager.estimateList(this, orderNum, 5, new NetCallback<GoodsPingJia>() {
            @Override
            public void sucCallback(GoodsPingJia obj) {
                initQiShou(obj.driverInfo);
                PingJiaHelp.putMap(5, obj);
                selXingLevel(5);
                // A fragment is attached only after this reply arrives, so if the first request
                // fails both fragment fields stay null and the submit button does nothing.
                toOneGoodsPingjia(obj);
            }

            @Override
            public void failCallback() {

            }
        });
        findViewById(R.id.tv_click).setOnClickListener(this);
    }

    /**
     * On a cache hit the tags are drawn at once with no request; on a miss the reply is cached
     * before any check, so returning to that level later reuses it.
     */
    @Override
    public void selXingLevel(final int level) {
        String[] qishouAbles = PingJiaHelp.getQishouAbles(level);
        if (qishouAbles!=null) {
            PingJiaHelp.initAble(flowlayoutQishou, xingXing, qishouAbles, level);
        }else {
            OrderManager.estimateList(this, orderNum, level, new NetCallback<GoodsPingJia>() {
                @Override
                public void sucCallback(GoodsPingJia obj) {
                    PingJiaHelp.putMap(level, obj);
                    // 晚到的回复不盖住用户之后选的星级
                    if (level == xingXing.getLevel())
                        PingJiaHelp.initAble(flowlayoutQishou, xingXing, obj.getQishou(), level);
                }

                @Override
                public void failCallback() {

                }
            });
        }
    }

    /**
     * Each header field is set only when its value is non-empty; a null driverInfo or empty fields
     * leave the layout's defaults in place.
     */
    private void initQiShou(GoodsPingJia.QiShou driverInfo) {
        ImageView ivImage = (ImageView) findViewById(R.id.iv_image);
        TextView tvQishouName = findViewById(R.id.tv_qishou_name);
        TextView tvPeisongTime = findViewById(R.id.tv_peisong_time);
        if(driverInfo!=null) {
            if(!TextUtils.isEmpty(driverInfo.headImg)){
                // The same default image serves as both placeholder and error image, and the
                // avatar is cropped to a circle.
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.defalut_load).transforms(new CircleCrop()).error(R.mipmap.defalut_load);
                Glide.with(ivImage.getContext()).load(driverInfo.headImg).apply(options).into(ivImage);
            }
            if(!TextUtils.isEmpty(driverInfo.deliveryName)){
                tvQishouName.setText(driverInfo.deliveryName);
            }
            if(!TextUtils.isEmpty(driverInfo.getSendTime())){
                tvPeisongTime.setText(driverInfo.getSendTime());
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_click:
                // The body is filled in two stages: order number, level and courier tags now, and
                // the goods list only when the fragment answers through the callback.
                GoodsParams goodsParams = new GoodsParams();
                goodsParams.orderNum = orderNum;
                // The star count is passed through OrderManager.getLevel to produce the string
                // level field.
                goodsParams.level= OrderManager.getLevel(xingXing.getLevel());
                goodsParams.able=getFlowSelTxt(flowlayoutQishou);
                // The submit happens inside this callback, so nothing is sent unless the chosen
                // fragment calls putParams.
                Params imgParams = new Params() {

                    @Override
                    public void putParams(String estimate_json) {
                        // Gson parses the fragment's JSON as a list of Estimate, so its keys must
                        // match the Estimate field names.
                        goodsParams.estimateList = GsonUtils.fromJson(estimate_json,GsonUtils.getListType(GoodsParams.Estimate.class));
                        addestimate(goodsParams);
                    }
                };

                // When isMore is true but the multi-goods fragment was never created, the
                // single-goods fragment is asked instead; if neither exists the click is ignored.
                if(isMore&& moreGoodsFragment !=null){
                    moreGoodsFragment.paramsCallBack(imgParams);
                }else if(oneGoodsFragment !=null){
                    oneGoodsFragment.paramsCallBack(imgParams);
                }
                break;
        }
    }

    private void addestimate(GoodsParams data) {
        OrderManager.addestimate(this, data, new NetCallback<String>() {

            @Override
            public void sucCallback(String obj) {
                // The event is sticky, so a subscriber that registers after this screen has
                // finished still receives OrderList.
                finish();
                EventBus.getDefault().postSticky(new OrderList());
            }

            @Override
            public void failCallback() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed to both fragments if they exist, not only to the visible one.
        if(oneGoodsFragment!=null){
            oneGoodsFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(moreGoodsFragment!=null){
            moreGoodsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The fragment is created only on the first call, so json from later calls is ignored and the
     * same instance is put back into R.id.tb.
     */
    public void toMoreGoodsPingjia(String json) {
        isMore=true;
        FragmentManager fm =getSupportFragmentManager();
        FragmentTransaction transaction =fm.beginTransaction();
        if(moreGoodsFragment==null){
            moreGoodsFragment =MoreGoodsFragment.newInstance(json);
        }
        transaction.replace(R.id.tb,moreGoodsFragment);
        transaction.commit();

    }

    /**
     * Like toMoreGoodsPingjia: the first GoodsPingJia is serialized into the new fragment, and
     * later calls reuse that instance.
     */
    private void toOneGoodsPingjia(GoodsPingJia goodsPingJia) {
        isMore=false;
        FragmentManager fm =getSupportFragmentManager();
        FragmentTransaction transaction =fm.beginTransaction();
        if(oneGoodsFragment==null){
            oneGoodsFragment =OneGoodsFragment.newInstance(GsonUtils.toJson(goodsPingJia));
        }
        transaction.replace(R.id.tb,oneGoodsFragment);
        transaction.commit();

    }

    private class FlowSelect implements TagFlowLayout.OnSelectListener {

        TagFlowLayout mFlowLayout;

        public FlowSelect(TagFlowLayout flowlayoutQishou) {
            mFlowLayout = flowlayoutQishou;
        }

        @Override
        public void onSelected(Set<Integer> selectPosSet) {
            // On any selection change this calls setSelected(1, null) on the layout's adapter.
            mFlowLayout.getAdapter().setSelected(1, null);
        }
    }

    /**
     * Joins the text of the selected tags with commas in the selection set's iteration order; for
     * example, tags "fast" and "polite" give "fast,polite". With no tags selected it returns "".
     */
    public String getFlowSelTxt(TagFlowLayout flowlayoutQishou) {
        String qishouAbles="";
        Set<Integer> selectedList = flowlayoutQishou.getSelectedList();
        if(selectedList.size()<1){
            return qishouAbles;
        }
        TagAdapter adapter = flowlayoutQishou.getAdapter();
        StringBuilder qishouAble = new StringBuilder();
        for (Integer sel : selectedList) {
            String able = (String) adapter.getItem(sel);
            qishouAble.append(able + ",");
        }
        // Drops the final comma added by the loop.
        qishouAbles = qishouAble.substring(0, qishouAble.length() - 1);
        return qishouAbles;
    }

    /**
     * The request body for addestimate; its fields are package-private and are filled in onClick.
     */
    public static class GoodsParams {

        List<GoodsParams.Estimate> estimateList;
        String able;
        String level;
        String orderNum;

        public static class Estimate {

            public String estimateId;
            public String goodsCode;
            public String goodsContent;
            public String goodsDevel;
            public String goodsImage;

        }
    }

    /**
     * The callback a rating fragment uses to return its goods ratings as a JSON string.
     */
    public interface Params {

        void putParams(String estimate_json);

    }
}
