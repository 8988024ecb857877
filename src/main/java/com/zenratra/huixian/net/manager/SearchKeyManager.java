/*
 * Calls the search endpoints of the non-token API, keyed by a device id instead of a user. It
 * fetches the suggestions shown in the search box, clears this device's search history and runs a
 * goods search. Each method reads DeviceUtils.getUniqueDeviceId on every call, so the three calls
 * refer to the same device records as long as that id stays the same. Results go to the caller's
 * NetCallback on the main thread, except delSearch, which reports nothing back.
 */
package com.zenratra.huixian.net.manager;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.blankj.utilcode.util.DeviceUtils;
import com.zenratra.huixian.net.bean.SearchAbleGoods;
import com.zenratra.huixian.net.bean.SearchRecord;
import com.zenratra.utillibrary.net.ErrorConsumer;
import com.zenratra.utillibrary.net.NetCallback;
import com.zenratra.utillibrary.net.NetService;
import com.zenratra.utillibrary.net.OKRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SearchKeyManager {

    /**
     * 搜索框推荐的商品
     *
     * @param activity
     * @param netCallback
     */
    public static void search(Activity activity, NetCallback<SearchRecord> netCallback) {
        // The device id is the only parameter, so the suggestions are tied to this device and not
        // to a logged-in user.
        String deviceId = DeviceUtils.getUniqueDeviceId();

        OKRequest<SearchRecord> request = new OKRequest<SearchRecord>() {
            @Override
            public void accept1(SearchRecord searchRecord) {
                netCallback.sucCallback(searchRecord);
            }
        };

        NetService.getApi(activity).search(deviceId)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }

    /**
     * 删除本设备的搜索记录
     */
    public static void delSearch(FragmentActivity activity) {
        String deviceId = DeviceUtils.getUniqueDeviceId();

        // The reply is ignored and no callback is taken, so callers get no signal when the delete
        // finishes or fails.
        OKRequest<String> request = new OKRequest<String>() {
            @Override
            public void accept1(String searchDelete) {
            }
        };

        NetService.getApi(activity).delSearch(deviceId)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }

    /**
     * 可搜索商品
     *
     * @param key         搜索词汇
     * @param sort
     * @param netCallback
     */
    public static void searchableGoods(Activity activity, String key, String sort, NetCallback<SearchAbleGoods> netCallback) {
        OKRequest<SearchAbleGoods> request = new OKRequest<SearchAbleGoods>() {
            @Override
            public void accept1(SearchAbleGoods searchAbleGoods) {
                netCallback.sucCallback(searchAbleGoods);
            }
        };
        // The device id is read here just as in search and delSearch, so the searches sent here
        // carry the same id that delSearch uses.
        String deviceId = DeviceUtils.getUniqueDeviceId();
        // The key and sort are sent as given; an empty key is not filtered out before the request.
        NetService.getApi(activity).searchableGoods( key, sort, deviceId)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());

    }
}
