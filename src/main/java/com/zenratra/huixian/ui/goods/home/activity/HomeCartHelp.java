/*
 * Keeps the home screen's cart, delivery addresses, location and reachable sites in step with the
 * server for one Activity. init loads the server cart and the address list and starts location
 * updates. Each addUICallback starts startCangObtain, which asks for sites near the saved home
 * location, or first waits for a fresh location when none is saved. Site lists are cached per home
 * address name in a static map that every instance shares. Outcomes reach the registered MainUI
 * callbacks through initAddress, or through updateCang when a View was passed.
 */
package com.zenratra.huixian.ui.goods.home.activity;

import android.app.Activity;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.bean.UserAddress;
import com.zenratra.huixian.net.bean.AddressInfo;
import com.zenratra.huixian.net.bean.ShopCart;
import com.zenratra.huixian.net.manager.AddressManager;
import com.zenratra.huixian.net.manager.GoodsManager;
import com.zenratra.huixian.ui.goods.home.bean.Cang;
import com.zenratra.huixian.util.AMapUtil;
import com.zenratra.huixian.util.AddressSpUtil;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.utillibrary.net.ErrorConsumer;
import com.zenratra.utillibrary.net.NetCallback;
import com.zenratra.utillibrary.net.NetService;
import com.zenratra.utillibrary.net.OKRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeCartHelp {
    /**
     * Listeners notified by initCangAddress and updateCang; null is never added, but the same
     * callback can be added twice.
     */
    private List<MainUI> callbacks = new ArrayList<>();

    Activity activity;

    /**
     * Static, so one cache serves every instance for the life of the process; a value can be a
     * null list if the server returned one.
     */
    private static Map<String, List<Cang>> cangCacheMap = new HashMap<>();

    public HomeCartHelp(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        GoodsManager.selctShopCart(activity, new NetCallback<List<ShopCart>>() {
            @Override
            public void sucCallback(List<ShopCart> shopCarts) {
                // A null or empty server cart returns here, so the local GoodsCart is left
                // untouched and no event is posted.
                if (shopCarts == null || shopCarts.size() == 0) return;
                GoodsCart.clear();
                for (ShopCart shopCart : shopCarts) {
                    shopCart.toGouWu();
                }
                // Posted sticky, so subscribers that register later still receive this refresh
                // notice.
                EventBus.getDefault().postSticky(new GoodsInfo(""));
            }

            @Override
            public void failCallback() {

            }
        });
        getAddressList();
        AMapUtil.startLocationListener(activity);
    }

    public void addUICallback(MainUI callback) {
        if (callback != null) callbacks.add(callback);
        AMapUtil.startLocationListener(activity);
        // Every registration sends a new site request, and because no View is passed, its outcome
        // arrives through initAddress.
        startCangObtain(null);
    }

    private void initCangAddress() {
        for (MainUI callback : callbacks) {
            if (callback != null)
                callback.initAddress();
        }
    }

    /**
     * Waits for the first non-null location, then on the main thread saves AMapUtil's current
     * address text with that location as the home address.
     */
    public void getLocationStr() {
        AMapUtil.startLocationListener(activity);

        Consumer<AMapLocation> consumer = new Consumer<AMapLocation>() {

            @Override
            public void accept(AMapLocation location) throws Exception {
                AddressSpUtil.setHomeSpAddress(AMapUtil.getAddress(), location);
            }
        };

        userLocation(consumer);
    }

    /**
     * Polls AMapUtil.getLocation in a loop on a new thread until it returns a value, emits that
     * one location, and delivers it to the consumer on the Android main thread.
     */
    private void userLocation(Consumer consumer) {
        ObservableOnSubscribe<AMapLocation> subscribe = new ObservableOnSubscribe<AMapLocation>() {
            @Override
            public void subscribe(ObservableEmitter<AMapLocation> emitter) throws Exception {
                AMapLocation location = null;
                while (location == null) {
                    location = AMapUtil.getLocation();
                    if (location != null) emitter.onNext(location);
                }
            }
        };

        Observable.create(subscribe).subscribeOn(Schedulers.newThread())//指定生产事件的线程
                .observeOn(AndroidSchedulers.mainThread())//指定消费事件的线程
                .subscribe(consumer);//订阅
    }

    //获取此位置可到达站点列表
    public void startCangObtain(View view) {
        // With a saved home location the request goes out at once; with none, the else branch
        // waits for the listener to produce one.
        AMapLocation location = AddressSpUtil.getHomeSpLocation();

        OKRequest<List<Cang>> request = new OKRequest<List<Cang>>() {
            @Override
            public void accept1(List<Cang> result) {
                // The key is read when the response arrives, so the list is filed under whatever
                // home address is saved at that moment.
                cangCacheMap.put(AddressSpUtil.getHomeSpAddress(), result);
                // The first site becomes the selection only when none is stored, so an earlier
                // choice survives; a null or empty list selects nothing.
                if (result != null && result.size() > 0 && AddressSpUtil.getSelCang() == null) {
                    AddressSpUtil.setCang(GsonUtils.toJson(result.get(0)));
                }
                // A null View sends the outcome to initAddress on every callback; otherwise the
                // View and the list go to updateCang.
                if (null == view) {
                    initCangAddress();
                } else {
                    updateCang(view, result);
                }
            }
        };

        ErrorConsumer error = new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The base handling runs before callbacks learn the request produced no list;
                // nothing is cached on this path.
                super.accept(throwable);

                if (null == view) {
                    initCangAddress();
                } else {
                    updateCang(view, null);
                }
            }
        };

        if (null != location) {
            LogUtils.i("okhttp-->" + GsonUtils.toJson(location));
            NetService.execute(GoodsManager.siteAddress(location, activity), request, error);
        } else {
            AMapUtil.startLocationListener(activity);

            Consumer<AMapLocation> consumer = new Consumer<AMapLocation>() {
                @Override
                public void accept(AMapLocation location) throws Exception {
                    // Uses the freshly emitted location rather than a saved one.
                    NetService.execute(GoodsManager.siteAddress(location, activity), request, error);
                }
            };

            userLocation(consumer);
        }
    }

    private void updateCang(View view, List<Cang> result) {
        for (MainUI callback : callbacks)
            if (callback != null)
                callback.updateCang(view, result);
    }

    //获取收货地址列表
    public void getAddressList() {
        AddressManager.addressInfo(activity, new NetCallback<List<AddressInfo>>() {
            @Override
            public void sucCallback(List<AddressInfo> addressInfos) {
                if (addressInfos == null || addressInfos.size() == 0) {
                    // A null or empty server list also wipes the stored addresses, so old local
                    // entries do not outlive the server's.
                    AddressSpUtil.clearAddress();
                    return;
                }
                List<UserAddress> userItems = new ArrayList<>();
                for (AddressInfo address : addressInfos) {
                    userItems.add(address.toUserAddress());
                }
                AddressSpUtil.setAddressList(GsonUtils.toJson(userItems));//地址列表信息
            }

            @Override
            public void failCallback() {
            }
        });
    }

    /**
     * Returns null until a successful response has been cached under the current home address
     * name.
     */
    public List<Cang> getCangList() {
        String currentAddressName = AddressSpUtil.getHomeSpAddress();
        if (cangCacheMap.containsKey(currentAddressName)) {
            return cangCacheMap.get(currentAddressName);
        } else {
            return null;
        }
    }

    /**
     * initAddress fires when startCangObtain ran without a View; updateCang fires when it ran with
     * one, and gets a null list after a failed request.
     */
    public interface MainUI {
        void initAddress();

        void updateCang(View view, List<Cang> result);
    }

}
