/*
 * Loads the cart and passes it to a CartUI callback as a list of GouWu groups. When
 * Contants.isTest is set, it builds two groups from TestData and answers at once; otherwise it
 * calls GoodsManager.selctShopCart. On success it clears GoodsCart, converts each ShopCart with
 * toGouWu, delivers the list (empty when the response is null or empty) and then posts a GoodsInfo
 * event.
 */
package com.zenratra.huixian.ui.cart;

import android.app.Activity;

import com.blankj.utilcode.util.LogUtils;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.bean.GouWu;
import com.zenratra.huixian.net.bean.ShopCart;
import com.zenratra.huixian.net.manager.GoodsManager;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.TestData;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CartHelp {
    Activity activity;

    public CartHelp(Activity activity, CartUI cartUI) {
        this.activity = activity;
        this.cartUI = cartUI;
    }

    public interface CartUI {
        public void initData(List<GouWu> gouWuList);
    }

    /**
     * May be null; each delivery checks before calling it.
     */
    CartUI cartUI;

    public void initNetData() {
        if (Contants.isTest) {
            List<GouWu> gouWuList = new ArrayList<>();
            gouWuList.add(new GouWu("朝阳区一号仓", TestData.getGoodsInfos(), 0));
            gouWuList.add(new GouWu("朝阳区2号仓", TestData.getGoodsInfos(), 0));
            if (cartUI != null) {
                cartUI.initData(gouWuList);
            }

        } else {
            GoodsManager.selctShopCart(activity, new NetCallback<List<ShopCart>>() {
                @Override
                public void sucCallback(List<ShopCart> objs) {
                    LogUtils.i("dev--ShopCart--initNetData-->" + (objs == null ? 0 : objs.size()));
                    // Cleared on every successful response, before the new list is built.
                    GoodsCart.clear();
                    List<GouWu> gouWuList = new ArrayList<>();
                    if (objs != null && objs.size() > 0) {
                        for (ShopCart obj : objs) {
                            gouWuList.add(obj.toGouWu());
                        }
                    }
                    if (cartUI != null) {
                        cartUI.initData(gouWuList);
                    }
                    // Posted after CartUI has handled the list, so subscribers run after the page
                    // is updated.
                    EventBus.getDefault().post(new GoodsInfo(""));
                }

                @Override
                public void failCallback() {

                }
            });
        }
    }
}
