/*
 * Keeps the tag labels for each star level in static maps and fills a tag layout from them.
 * initGoodsAble uses the cached goods tags for a level when present. Otherwise it requests them
 * with OrderManager.estimateList, caches the response with putMap and then shows the tags.
 * initAble sets the star level and shows the tags with every one selected, or hides the layout
 * when there are no tags.
 */
package com.zenratra.huixian.ui.order.pinglun;

import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.zenratra.huixian.bean.GoodsPingJia;
import com.zenratra.huixian.net.manager.OrderManager;
import com.zenratra.huixian.ui.adapter.flow.OrderFlowAdapter;
import com.zenratra.huixian.ui.order.pinglun.activity.OrderPingJiaActivity;
import com.zenratra.uilibrary.order.XingxingView;
import com.zenratra.utillibrary.net.NetCallback;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PingJiaHelp {
    /**
     * Both maps are shared by the whole process and keyed only by star level, so tags loaded once
     * are reused by later screens and orders.
     */
    static Map<Integer,String[]> qishouMap = new HashMap<>();
    static Map<Integer,String[]> goodsMap = new HashMap<>();
    public static void initAble(TagFlowLayout biaoqianLayout, XingxingView xingXing, String[] ables, int level) {
        xingXing.setLevel(level);
        LogUtils.e("tester-->level-->"+level+"---ables====="+ GsonUtils.toJson(ables));
        // INVISIBLE rather than GONE, so the tag layout keeps its space.
        if (ables == null) {
            biaoqianLayout.setVisibility(View.INVISIBLE);
        } else {
            biaoqianLayout.setAdapter(new OrderFlowAdapter("#eeeeee", ables));
            biaoqianLayout.setVisibility(View.VISIBLE);
            // Every tag starts out selected; with 3 tags the selected set is {0, 1, 2}.
            int count = biaoqianLayout.getAdapter().getCount();
            Set<Integer> selectedList = new HashSet<>();
            for (int i=0;i<count;i++){
                selectedList.add(i);
            }
            biaoqianLayout.getAdapter().setSelectedList(selectedList);
        }
    }

    public static String[] getQishouAbles(int level) {
        return qishouMap.containsKey(level)?qishouMap.get(level):null;
    }
    public static String[] getGoodsAbles(int level) {
        return goodsMap.containsKey(level)?goodsMap.get(level):null;
    }

    public static void putMap(int level,GoodsPingJia obj ){
        qishouMap.put(level, obj.getQishou());
        goodsMap.put(level, obj.getGoodsPinglun());

    }
    public static void initGoodsAble(final TagFlowLayout flowlayoutGoods, final XingxingView xingXing, final int level) {
        String[] ables = getGoodsAbles(level);
        if(ables != null){
            initAble(flowlayoutGoods,xingXing,ables, level);
        }else{
            // Tags for this level are not cached yet; fetch them from the server
            OrderPingJiaActivity activity = (OrderPingJiaActivity) flowlayoutGoods.getContext();
            final String orderNum = activity.orderNum;
            OrderManager.estimateList(activity, orderNum, level, new NetCallback<GoodsPingJia>() {
                @Override
                public void sucCallback(final GoodsPingJia obj) {
                    // The response is cached before it is shown, so later calls for this level
                    // skip the request.
                    putMap(level,obj);
                    initAble(flowlayoutGoods, xingXing, obj.getGoodsPinglun(), level);
                }

                @Override
                public void failCallback() {

                }
            });
        }

    }
}
