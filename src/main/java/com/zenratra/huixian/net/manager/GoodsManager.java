/*
 * Static helpers that send goods-related requests to the server: categories, goods details,
 * reviews, shopping cart, favorites, home page, recommendations, delivery address and reordering.
 * Most methods subscribe at once, run the request on the RxJava io scheduler and hand the typed
 * result to a NetCallback on the Android main thread. The methods that return
 * Observable<ResponseBody> only build the call; nothing is sent until the caller subscribes, and
 * the caller picks the threads. Cart, favorite, goods-detail, reorder and recommendation calls
 * send DeviceUtils.getUniqueDeviceId() with the request. delShoppingCart and againBuy go through
 * TokenService.getTokenApi; the rest use NetService.getApi. The class keeps no state of its own.
 */
package com.zenratra.huixian.net.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.huixian.App;
import com.zenratra.huixian.net.TokenService;
import com.zenratra.huixian.net.bean.GoodsOneInfo;
import com.zenratra.huixian.net.bean.NetClassify;
import com.zenratra.huixian.net.bean.Pinglun;
import com.zenratra.huixian.net.bean.SelectCollect;
import com.zenratra.huixian.net.bean.ShopCart;
import com.zenratra.huixian.ui.goods.fenlei.bean.ContainTotalGoods;
import com.zenratra.huixian.ui.goods.home.bean.CateInfoNet;
import com.zenratra.huixian.ui.goods.home.bean.CategoryGoodsNet;
import com.zenratra.huixian.util.UserHelper;
import com.zenratra.utillibrary.net.ErrorConsumer;
import com.zenratra.utillibrary.net.NetCallback;
import com.zenratra.utillibrary.net.NetService;
import com.zenratra.utillibrary.net.OKRequest;
import com.zenratra.utillibrary.net.RequestList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Holds no fields; every member is static, so calls from different screens do not share anything
 * here.
 */
public class GoodsManager {

    /**
     * Fetches the category list and passes it to netCallback; on failure only ErrorConsumer runs,
     * so the callback is never told.
     */
    public static void categoryList(Activity activity, final NetCallback<List<NetClassify>> netCallback) {

        OKRequest<List<NetClassify>> request = new OKRequest<List<NetClassify>>() {
            @Override
            public void accept1(List<NetClassify> classifyList) {
                netCallback.sucCallback(classifyList);
            }
        };

        // subscribeOn(io) moves the network work off the main thread, and observeOn(mainThread)
        // delivers accept1 where UI code can run; the other subscribing methods in this file use
        // the same pair.
        NetService.getApi(activity)
                .categoryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer());

    }

    /**
     * Same flow as categoryList but on the categoryOne endpoint, with the same result type.
     */
    public static void categoryOne(Activity activity, final NetCallback<List<NetClassify>> netCallback) {

        OKRequest<List<NetClassify>> request = new OKRequest<List<NetClassify>>() {
            @Override
            public void accept1(List<NetClassify> classifyList) {
                netCallback.sucCallback(classifyList);
            }
        };

        NetService.getApi(activity)
                .categoryOne()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer());

    }

    /**
     * String-id overload; it is picked over the (Context, int) overload below because its argument
     * types are Activity and String.
     */
    public static void categoryGoods(Activity activity, String id, final NetCallback<ContainTotalGoods> netCallback) {
        OKRequest<ContainTotalGoods> request = new OKRequest<ContainTotalGoods>() {

            @Override
            public void accept1(ContainTotalGoods goodsInfo) {
                netCallback.sucCallback(goodsInfo);
            }
        };

        NetService.getApi(activity)
                .categoryGoods(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer() {
                    // super.accept runs first, then failCallback, so unlike most methods here the
                    // caller also learns about the failure.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        netCallback.failCallback();
                    }
                });
    }

    /**
     * Builds the call without subscribing, so nothing is sent until the caller subscribes.
     */
    public static Observable<ResponseBody> categoryChildren(Activity activity, String categoryId) {
        return NetService.getApi(activity).categoryChildren(categoryId);
    }

    /**
     * Sends the goods id and code together with the device id, and gives the detail object to
     * netCallback.
     */
    public static void goodsOneInfo(Activity activity, String id, String code, final NetCallback<GoodsOneInfo> netCallback) {

        String deviceNumber = DeviceUtils.getUniqueDeviceId();

        OKRequest<GoodsOneInfo> request = new OKRequest<GoodsOneInfo>() {

            @Override
            public void accept1(GoodsOneInfo goodsInfo) {
                netCallback.sucCallback(goodsInfo);
            }
        };

        NetService.getApi(activity)
                .goodsOneInfo(id, code, deviceNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer());
    }

    /**
     * Loads the reviews for one goods code as a list.
     */
    public static void selectEstimate(Activity activity, String goodsCode, final NetCallback<List<Pinglun>> callback) {

        OKRequest<List<Pinglun>> request = new OKRequest<List<Pinglun>>() {
            @Override
            public void accept1(List<Pinglun> pinglun) {
                callback.sucCallback(pinglun);
            }
        };

        NetService.getApi(activity)
                .selectEstimate(goodsCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer());
    }

    /**
     * Loads the cart; it takes a Context rather than an Activity, and RequestList is built with
     * that context.
     */
    public static void selctShopCart(Context activity, final NetCallback<List<ShopCart>> callback) {

        String deviceNumber = DeviceUtils.getUniqueDeviceId();

        RequestList<List<ShopCart>> request = new RequestList<List<ShopCart>>(activity) {
            @Override
            public void accept1(List<ShopCart> shopCarts) {
                callback.sucCallback(shopCarts);
            }
        };

        Observable<ResponseBody> call;
        // TextUtils.isEmpty is true for null and for "", so with no user id the cart is looked up
        // by device number alone; with an id, for example "42", both device number and "42" are
        // sent.
        if (TextUtils.isEmpty(UserHelper.getId())) {
            call = NetService.getApi(activity)
                    .selctShopCart(deviceNumber);
        } else {
            call = NetService.getApi(activity)
                    .selctShopCart(deviceNumber, UserHelper.getId());
        }

        call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer());
    }

    /**
     * Adds to or removes from the cart; the caller's map is changed in place before sending.
     */
    public static void shoppingCart(Context context, Map<String, String> map, final int status, final NetCallback<String> netCallback) {

        // Writes status as text under "status", for example 1 becomes "1", and replaces any
        // "status" already in the map.
        map.put("status", status + "");

        OKRequest<String> request = new OKRequest<String>() {
            @Override
            public void accept1(String s) {
                netCallback.sucCallback(s);
                if (status == 1) {
                }

            }
        };


        // The API comes from App.getContext() instead of the context argument.
        NetService.getApi(App.getContext())
                .shoppingCart(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // The toast text depends on status: 1 shows "failed to add goods", any
                        // other value shows "failed to delete goods".
                        if (status == 1) {
                            ToastUtils.showLong("商品添加失败");
                        } else {
                            ToastUtils.showLong("商品删除失败");
                        }
                    }
                });
    }

    /**
     * Success only shows a toast and no callback exists. The goods codes are sent as the first
     * parameter, followed by the device id.
     */
    public static void delCollect(Context activity, String goodsCodes) {


        OKRequest<String> request = new OKRequest<String>() {

            @Override
            public void accept1(String c) {
                // Toast reads "removed from favorites".
                ToastUtils.showLong("取消收藏");
            }
        };

        String deviceNumber = DeviceUtils.getUniqueDeviceId();

        NetService.getApi(activity)
                .delCollect(goodsCodes, deviceNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer());
    }

    /**
     * Adds one goods code to the favorites for this device; success shows the "favorited" toast,
     * and no callback exists.
     */
    public static void joinCollect(Context activity, String code) {
        String deviceNumber = DeviceUtils.getUniqueDeviceId();

        OKRequest<String> request = new OKRequest<String>() {

            @Override
            public void accept1(String c) {
                ToastUtils.showLong("已收藏");
            }
        };

        NetService.getApi(activity)
                .joinCollect(code, deviceNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer());
    }

    /**
     * Favorites are looked up by device number only, with no user id.
     */
    public static void selectCollect(Context activity, final NetCallback<List<SelectCollect>> netCallback) {

        String deviceNumber = DeviceUtils.getUniqueDeviceId();

        OKRequest<List<SelectCollect>> request = new OKRequest<List<SelectCollect>>() {
            @Override
            public void accept1(List<SelectCollect> s) {
                netCallback.sucCallback(s);
            }
        };

        NetService.getApi(activity)
                .selectCollect(deviceNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer());
    }

    /**
     * Sends the fixed string "homePage" as the only argument and returns the call without
     * subscribing.
     */
    public static Observable<ResponseBody> homePage(Activity activity) {
        return NetService.getApi(activity).homePage("homePage");
    }

    /**
     * categoryId and orders are passed to the API as given.
     */
    public static Observable<ResponseBody> categoryOrderGoods(Activity activity, String categoryId, String orders) {

        return NetService.getApi(activity).categoryOrderGoods(categoryId, orders);

    }

    /**
     * offset and limit are strings and are passed on unchanged; for example "0" and "20" are sent
     * as written.
     */
    public static Observable<ResponseBody> allCategory(Activity activity, String offset, String limit) {

        return NetService.getApi(activity).allCategory(offset, limit);

    }

    /**
     * Removes cart entries whose ids come as one string, using the token API instead of
     * NetService.
     */
    public static void delShoppingCart(Activity activity, String ids, final NetCallback<String> netCallback) {

        OKRequest<String> request = new OKRequest<String>() {
            @Override
            public void accept1(String s) {
                netCallback.sucCallback(s);
            }
        };


        TokenService.getTokenApi(activity)
                .delShoppingCart(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer());
    }

    /**
     * Reads latitude and longitude from aMapLocation, so the location must not be null; the call
     * is returned without subscribing.
     */
    public static Observable<ResponseBody> siteAddress(AMapLocation aMapLocation, Context activity) {
        return NetService.getApi(activity).siteAddress(
                aMapLocation.getLatitude(),
                aMapLocation.getLongitude()
        );
    }

    /**
     * Sends an order number and the device id through the token API and passes the response string
     * to netCallback.
     */
    public static void againBuy(Context activity, String orderNum, final NetCallback<String> netCallback) {

        OKRequest<String> request = new OKRequest<String>() {
            @Override
            public void accept1(String s) {
                netCallback.sucCallback(s);
            }
        };

        String deviceNumber = DeviceUtils.getUniqueDeviceId();

        TokenService.getTokenApi(activity)
                .againBuy(orderNum, deviceNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer());

    }

    /**
     * Only the device id is sent; the caller subscribes to the returned call.
     */
    public static Observable<ResponseBody> lovelyGoods(Context activity) {
        String deviceNumber = DeviceUtils.getUniqueDeviceId();
        return NetService.getApi(activity).lovelyGoods(deviceNumber);
    }

    /**
     * Loads the category info for an int id as a list of CateInfoNet.
     */
    public static void cateInfo(Context activity, int id, final NetCallback<List<CateInfoNet>> callback) {

        OKRequest<List<CateInfoNet>> request = new OKRequest<List<CateInfoNet>>() {

            @Override
            public void accept1(List<CateInfoNet> calssifySingleList) {
                callback.sucCallback(calssifySingleList);
            }
        };

        NetService.getApi(activity)
                .cateInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer());

    }


    /**
     * Int overload that calls zhuantiCategoryGoods, not categoryGoods, and returns a
     * CategoryGoodsNet; failures reach only ErrorConsumer.
     */
    public static void categoryGoods(Context activity, int cateId, final NetCallback<CategoryGoodsNet> callback) {


        OKRequest<CategoryGoodsNet> request = new OKRequest<CategoryGoodsNet>() {

            @Override
            public void accept1(CategoryGoodsNet classifySingleGoodsList) {
                callback.sucCallback(classifySingleGoodsList);
            }
        };

        NetService.getApi(activity)
                .zhuantiCategoryGoods(cateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request, new ErrorConsumer());

    }
}
