/*
 * Hosts the shopping cart page and swaps the child container R.id.tb between a no-network, an
 * empty-cart or a list fragment. reLoad either shows the offline fragment or asks CartHelp to
 * fetch the cart, whose result comes back through MyCartUI and becomes an empty-cart fragment or a
 * new CartListFragment fed the list as JSON. Select-all and unselect-all record the choice in
 * isSeletedAll, so a list fragment built later starts in that state. EventBus is registered only
 * between onResume and onPause, and a sticky RefreshCart triggers a refetch only when GoodsCart
 * reports a change.
 */
package com.zenratra.huixian.ui.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.sunchen.netbus.type.NetType;
import com.sunchen.netbus.utils.NetworkUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.PageFragment;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.bean.GouWu;
import com.zenratra.huixian.bean.eventbus.RefreshCart;
import com.zenratra.huixian.net.bean.LovelyGoods;
import com.zenratra.huixian.net.manager.GoodsManager;
import com.zenratra.huixian.ui.cart.fragment.CartListFragment;
import com.zenratra.huixian.ui.cart.fragment.CartTitileEmptyFragment;
import com.zenratra.huixian.ui.cart.fragment.EmptyCartFragment;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.Tuijianlist;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.utillibrary.net.NetService;
import com.zenratra.utillibrary.net.OKRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartFragment extends PageFragment {

    /**
     * Shared by every instance; when true at pause, onPause clears it and posts a sticky
     * RefreshCart.
     */
    public static boolean waitingRefresh = false;

    /**
     * Created in onCreateView before reLoad, which needs it on the online path.
     */
    public CartHelp cartHelp;

    /* 购物车列表 */
    private CartListFragment cartListFragment;

    public static CartFragment newInstance(String param1) {
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);

        // The MyCartUI callback is how fetched cart data reaches this fragment's child container.
        cartHelp = new CartHelp(getActivity(), new MyCartUI());

        reLoad();

        return view;
    }


    /**
     * 重新加载刷新页面
     */
    @Override
    public void reLoad() {
        // With no network the cart is not requested at all; only the placeholder fragment is
        // shown.
        if (NetworkUtils.getNetType() == NetType.NONE) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // The cartListFragment field keeps its previous value.
            CartTitileEmptyFragment noNetworkFragment = CartTitileEmptyFragment.newInstance("");
            transaction.replace(R.id.tb, noNetworkFragment);
            transaction.commit();
        } else {
            // Asynchronous online; the result arrives later in MyCartUI.initData.
            cartHelp.initNetData();
        }
    }

    /**
     * Fetches the recommended goods and, on success, converts each LovelyGoods to GoodsInfo and
     * inflates a recommendation list into viewcontent. Because inflate is called with attachToRoot
     * true, it returns viewcontent itself, so Tuijianlist is built on the container; each
     * successful call appends another copy of the layout.
     */
    public void initTuJian(LayoutInflater inflater, LinearLayout viewcontent) {
        OKRequest<List<LovelyGoods>> request = new OKRequest<List<LovelyGoods>>() {
            @Override
            public void accept1(List<LovelyGoods> objs) {
                List<GoodsInfo> goodsInfos = new ArrayList<>();
                for (LovelyGoods obj : objs) {
                    goodsInfos.add(obj.toGoodsInfo());
                }
                View view = inflater.inflate(R.layout.item_coupon_tuijianlist, viewcontent, true);
                Tuijianlist tuijianlist = new Tuijianlist(view);
                tuijianlist.setData(goodsInfos);
            }
        };
        NetService.execute(GoodsManager.lovelyGoods(getActivity()), request);
    }


    @Override
    public void onResume() {
        // The isRegistered check keeps EventBus from throwing on a second registration of the same
        // subscriber.
        super.onResume();
        /* 是否注册Eventbus */
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // This fragment is already unregistered here, so it does not get the event now; being
        // sticky, it is delivered to refreshCart on the next register in onResume.
        if (waitingRefresh) {
            waitingRefresh = false;
            EventBus.getDefault().postSticky(new RefreshCart());
        }
    }

    /**
     * Read by toCartListFragment and passed to the list fragment as its select-all argument.
     */
    boolean isSeletedAll = false;

    /**
     * With a loaded list the selection is applied directly. Otherwise, if GoodsCart counts any
     * goods, the cart is refetched and the new list fragment picks up isSeletedAll = true from its
     * arguments; with a count of 0 only the flag changes.
     */
    public void shoppingCartSelAll() {
        isSeletedAll = true;
        if (cartListFragment != null && cartListFragment.hasData()) {
            cartListFragment.goodsSel();
        } else {
            if (GoodsCart.getCount() > 0) {
                cartHelp.initNetData();
            }
        }
    }


    /**
     * Mirrors shoppingCartSelAll with isSeletedAll = false.
     */
    public void shoppingCartUnSelAll() {
        isSeletedAll = false;
        if (cartListFragment != null && cartListFragment.hasData()) {
            cartListFragment.goodsUnSel();
        } else {
            if (GoodsCart.getCount() > 0) {
                cartHelp.initNetData();
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshCart(RefreshCart obj) {
        LogUtils.i("--obj-->" + GsonUtils.toJson(obj));
        // The sticky event is never removed, so it is redelivered on every onResume; the change
        // flag, cleared before refetching, keeps those repeats from fetching again.
        if (GoodsCart.isGoodsChange()) {
            GoodsCart.setGoodsChange(false);
            // cartHelp is null until onCreateView has run.
            if (cartHelp != null) {
                cartHelp.initNetData();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a list fragment built by toCartListFragment gets the result; the offline and empty
        // fragments do not.
        if (cartListFragment != null) {
            cartListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private class MyCartUI implements CartHelp.CartUI {
        @Override
        public void initData(List<GouWu> gouWuList) {
            // A null or empty list both lead to the empty-cart page.
            if (gouWuList == null || gouWuList.size() == 0) {
                toEmptyCartFragment();
            } else {
                // The list travels to the child fragment as a JSON string in its arguments.
                toCartListFragment(GsonUtils.toJson(gouWuList));
            }

        }
    }

    // 跳到空购物车
    public void toEmptyCartFragment() {
        // Replaces whatever child currently fills R.id.tb.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        EmptyCartFragment emptyCartFragment = EmptyCartFragment.newInstance("");
        transaction.replace(R.id.tb, emptyCartFragment);
        transaction.commit();
    }

    /*
   跳到列表
    */
    private void toCartListFragment(String json) {
        // A new instance on each load, so the previous list fragment is discarded and the field
        // points at the newest one.
        cartListFragment = new CartListFragment();
        Bundle args = new Bundle();
        args.putString(Contants.json, json);
        args.putBoolean(Contants.arg, isSeletedAll);
        cartListFragment.setArguments(args);
        LogUtils.i("dev---Observable----isSeletedAll-->" + isSeletedAll);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.tb, cartListFragment);
        transaction.commit();
    }
}
