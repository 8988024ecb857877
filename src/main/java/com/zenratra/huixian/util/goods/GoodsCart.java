/*
 * Keeps the shopping cart as a static ShoppingHodler that is kept in step with the server. The
 * add, remove and delete methods first call GoodsManager. Only their success callbacks update the
 * local holder and post the GoodsInfo on EventBus. getParam builds the request map they share. The
 * count and list queries read the holder directly. The goodsChange flag marks adds made without a
 * caller callback.
 */
package com.zenratra.huixian.util.goods;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.DeviceUtils;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.bean.eventbus.RefreshCart;
import com.zenratra.huixian.net.manager.GoodsManager;
import com.zenratra.huixian.util.AddressSpUtil;
import com.zenratra.huixian.util.UserHelper;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GoodsCart {
    /**
     * Operation codes passed to GoodsManager.shoppingCart to tell an add from a remove; both
     * requests send count 1, so each call changes the quantity by one unit.
     */
    private static int GOODS_ADD = 1;
    private static int GOODS_DELETE = 2;
    /**
     * Shared by every static method, so every caller sees one cart; the network methods change it
     * only inside their success callbacks.
     */
    private static ShoppingHodler shoppingHodler = new ShoppingHodler<>();

    public static void removeGoods(GoodsInfo item, Context context, NetCallback<String> netCallback) {
        Map<String, String> param = getParam(item);
        param.put("count", "1");
        GoodsManager.shoppingCart(context, param, GOODS_DELETE, new NetCallback<String>() {
            @Override
            public void sucCallback(String data) {
                // The holder and the event are updated before the caller's callback, so the caller
                // already sees the new count; netCallback must be non-null here because it is
                // called without a check.
                shoppingHodler.removeOneByOne(item);
                EventBus.getDefault().post(item);
                netCallback.sucCallback(data);
            }

            @Override
            public void failCallback() {

            }
        });
    }

    public static void delGoods(GoodsInfo item, Activity context, NetCallback<String> netCallback) {
        // Deletes the whole cart line by item.iddel instead of sending a count, and uses the
        // holder's removeObject rather than removeOneByOne.
        GoodsManager.delShoppingCart(context, item.iddel, new NetCallback<String>() {
            @Override
            public void sucCallback(String data) {
                shoppingHodler.removeObject(item);
                EventBus.getDefault().post(item);
                netCallback.sucCallback(data);
            }

            @Override
            public void failCallback() {

            }
        });
    }

    public static void addGoods(GoodsInfo item, Context context, NetCallback<String> netCallback) {
        Map<String, String> param = getParam(item);
        param.put("count", "1");
        GoodsManager.shoppingCart(context, param, GOODS_ADD, new NetCallback<String>() {
            @Override
            public void sucCallback(String data) {
                shoppingHodler.addObject(item);
                // With no caller callback, the change is flagged and a sticky RefreshCart is
                // posted, so a subscriber that registers later still receives it; the GoodsInfo
                // event is posted in both cases.
                if (netCallback != null) {
                    netCallback.sucCallback(data);
                } else {
                    setGoodsChange(true);
                    EventBus.getDefault().postSticky(new RefreshCart());
                }
                EventBus.getDefault().post(item);
            }

            @Override
            public void failCallback() {

            }
        });
    }

    public static void addGoods(GoodsInfo item, Context context) {
        Map<String, String> param = getParam(item);
        param.put("count", "1");
        // Passes a null callback, which sends the success path into the goodsChange and sticky
        // RefreshCart branch.
        addGoods(item, context, null);
    }

    /**
     * Updates only the local holder, with no server request and no event.
     */
    public static void addGoods(GoodsInfo item, int count) {
        shoppingHodler.addObject(item, count);
    }


    public static void clear() {
        shoppingHodler.clear();
    }

    private static Map<String, String> getParam(GoodsInfo item) {
        Map<String, String> param = new HashMap<>();
        // supplierId is read from AddressSpUtil.getCangId on every call rather than cached.
        param.put("supplierId", AddressSpUtil.getCangId());
        param.put("goodsCode", item.code);
        UserHelper.getId();
        // The unique device id is sent with every cart request built from this map.
        String deviceNumber = DeviceUtils.getUniqueDeviceId();
        param.put("deviceNumber", deviceNumber);
        return param;
    }


    public static int getCount(GoodsInfo item) {
        return shoppingHodler.getObjCount(item);
    }

    public static int getCount() {
        return shoppingHodler.getObjCount();
    }

    public static List<GoodsInfo> getAllGoods() {
        return shoppingHodler.getAllObj();
    }


    /**
     * Set to true only by addGoods when no callback is given; nothing in this class clears it, so
     * readers must reset it through setGoodsChange.
     */
    private static boolean goodsChange;


    public static boolean isGoodsChange() {
        return goodsChange;
    }

    public static void setGoodsChange(boolean goodsChange) {
        GoodsCart.goodsChange = goodsChange;
    }
}
