/*
 * Wraps the AMap location client and POI search behind static methods that share one stored fix.
 * startLocationListener checks location permissions, then starts a continuous client whose
 * listener overwrites currentLocation on every callback. getLocation, getAddress and
 * getPeripheryList read that field. The search methods also need permission first, and
 * getPeripheryList waits on a background thread for a successful fix before searching around it.
 * When permission is missing, checkPermission asks for it, and the start path polls until it is
 * granted and then re-enters on the main thread.
 */
package com.zenratra.huixian.util;

import android.Manifest;
import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.utillibrary.PermissionUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AMapUtil  {
    // volatile: polled from a background thread while waiting for the first fix
    private static volatile AMapLocation currentLocation;
    /**
     * One listener shared by every client this class starts, so its listener field and one-shot
     * flag survive client restarts.
     */
    private static MyLocationListener myLocationListener = new MyLocationListener();
    // the client started last; a new start destroys it first
    private static AMapLocationClient mLocationClient;

    /**
     * Keyword search of up to 10 items on page 1 with no type filter; results go straight to
     * poiListener. Without permission nothing is searched and the call is not retried, though
     * checkPermission has requested the missing permissions.
     */
    public static void getLatlonList(Activity activity, String keyWord, PoiSearch.OnPoiSearchListener poiListener) {
        if (checkPermission(activity)) {
            PoiSearch.Query query = new PoiSearch.Query(keyWord, "", "29");//keyWord表示搜索字符串，第二个参数表示POI搜索类型，空的表示搜索全部类型
            query.setPageSize(10);// 设置每页最多返回多少条poiitem
            query.setPageNum(1);//设置查询页码

            PoiSearch poiSearch = new PoiSearch(activity, query);
            poiSearch.setOnPoiSearchListener(poiListener);
            poiSearch.searchPOIAsyn();//异步搜索
        }
    }

    public static void getPeripheryList(Activity activity, PoiSearch.OnPoiSearchListener poiListener) {
        getPeripheryList(activity, poiListener, 10);
    }

    /**
     * Searches within 1000 m of the last stored fix, returning up to count items. If no successful
     * fix exists yet, it shows a toast, waits on its own thread, and then calls itself again on the
     * main thread.
     */
    public static void getPeripheryList(Activity activity, PoiSearch.OnPoiSearchListener poiListener, int count) {
        if (checkPermission(activity)) {
            // A stored failed fix counts as no fix, so a non-zero error code also takes the
            // waiting path.
            if (currentLocation == null || currentLocation.getErrorCode() != 0) {
                ToastUtils.showLong("当前地址正在获取");
                // Each call made while waiting starts its own thread, and each thread emits once
                // and then ends.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        // wait until the first successful location arrives, then retry once
                        while (true) {
                            // The loop exits only once a successful fix has been stored. Failed
                            // fixes are stored too, because onLocationChanged stores every fix
                            // before checking it, so the error code is checked here.
                            if (currentLocation != null && currentLocation.getErrorCode() == 0) {
                                LogUtils.i("getPeripheryList--------Observable");
                                emitter.onNext(true);
                                break;
                            }
                        }
                    }
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // Re-entering checks permission and the fix again, so the search
                                // normally runs in the else branch below.
                                getPeripheryList(activity, poiListener, count);
                            }
                        });
            } else {
                // The keyword is empty and three types are joined with pipes, so results are
                // narrowed by type and by the bound rather than by text; count sets the page size.
                PoiSearch.Query query = new PoiSearch.Query("", "商务住宅|公司企业|地名地址信息", "29");//keyWord表示搜索字符串，第二个参数表示POI搜索类型
                query.setPageSize(count);// 设置每页最多返回多少条poiitem
                query.setPageNum(1);//设置查询页码
                PoiSearch poiSearch = new PoiSearch(activity, query);
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude()), 1000));
                poiSearch.setOnPoiSearchListener(poiListener);
                poiSearch.searchPOIAsyn();//异步搜索
            }
        }
    }

    /**
     * Stores each fix into currentLocation, then hands the first successful one to listener. Later
     * fixes still update the field but reach listener only after setLocationListener clears
     * isInterrupted.
     */
    private static class MyLocationListener implements AMapLocationListener {
        private CurrentLocationListener listener;
        boolean isInterrupted = false;//只要获取一次定位结果，后续获取直接返回

        public void setLocationListener(CurrentLocationListener locationListener) {
            listener = locationListener;
            isInterrupted = false;
        }

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Stored before check, so failed fixes and fixes after the first success are still
            // visible through getLocation and getAddress.
            currentLocation = amapLocation;
            if (check(amapLocation)) {
                // The area-of-interest name is what the listener receives as the address.
                String currAddress = amapLocation.getAoiName();
                isInterrupted = true;
                if (listener != null) {
                    listener.currentLocation(amapLocation, currAddress);
                }
            }
        }

        private boolean check(AMapLocation amapLocation) {
            // Once a success has been delivered, or for a null fix, nothing more reaches the
            // listener, not even failures.
            if (isInterrupted || amapLocation == null) {
                return false;
            }
            if (amapLocation.getErrorCode() != 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("定位失败" + "\n");
                sb.append("错误码:" + amapLocation.getErrorCode() + "\n");
                sb.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
                sb.append("错误描述:" + amapLocation.getLocationDetail() + "\n");
                // Failures before the first success are reported with an empty address and leave
                // the listener armed for a later success.
                if (listener != null) listener.currentLocation(amapLocation, "");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * With permission, each call destroys the client started before and creates and starts a new
     * one on the application context. Without permission,
     * checkPermission has already asked for it; a background thread polls until both permissions
     * are granted and then calls this method again on the main thread.
     */
    public static void startLocationListener(Activity mContext) {
        boolean isCheck = checkPermission(mContext);
        LogUtils.i("=====Permission========" + isCheck);
        if (isCheck) {
            // Destroying the previous client first keeps only one client feeding
            // myLocationListener.
            if (mLocationClient != null) mLocationClient.onDestroy();
            mLocationClient = new AMapLocationClient(mContext.getApplicationContext());
            mLocationClient.setLocationListener(myLocationListener);
            AMapLocationClientOption option = getDefaultOption();
            mLocationClient.setLocationOption(option);
            mLocationClient.startLocation();//启动定位
        } else {
            LogUtils.i("=====NoPermission========");
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    String[] LOCATIONGPS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                    List<String> list = PermissionUtils2.checkMorePermissions(mContext, LOCATIONGPS);
                    // Busy-polls the permission state. The loop ends right after emitting because
                    // the same empty list fails the while condition.
                    while (list.size() != 0) {
                        list = PermissionUtils2.checkMorePermissions(mContext, LOCATIONGPS);
                        if (list.size() == 0) {
                            LogUtils.i("Permission----Observable");
                            emitter.onNext(true);
                        }
                    }
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            LogUtils.i("Permission---Observable-->" + o.toString());
                            // Runs on the main thread; the retry checks permission again before it
                            // starts a client.
                            startLocationListener(mContext);
                        }
                    });
        }
    }

    public interface CurrentLocationListener {
        void currentLocation(AMapLocation amapLocation, String address);
    }

    /**
     * Returns true only when both coarse and fine location are granted. Otherwise it requests just
     * the missing ones with request code 1 and returns false, so every call without permission
     * triggers a request.
     */
    private static boolean checkPermission(Activity context) {
        String[] LOCATIONGPS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        List<String> list = PermissionUtils2.checkMorePermissions(context, LOCATIONGPS);
        if (list.size() == 0) {
            return true;
        } else {
            PermissionUtils2.requestMorePermissions(context, list, 1);
            return false;
        }
    }

    public static AMapLocation getLocation() {
        return currentLocation;
    }

    public static String getAddress() {
        // Null before any fix. Afterward it may come from a failed fix, since failures are stored
        // too.
        return currentLocation == null ? null : currentLocation.getAoiName();
    }

    /**
     * The mode depends on a ping test at call time. A reachable network gives high accuracy with
     * GPS first; no network gives device sensors only. Fixes repeat every 2000 ms because
     * single-shot mode is off.
     */
    private static AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        boolean isNetConnected = NetworkUtils.isAvailableByPing();
        if (isNetConnected) {
            mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
            mOption.setGpsFirst(true);//可选，设置是否gps优先，只在高精度模式下有效
        } else {
            mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
            mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效
        }
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        // This is a static setter, so the HTTP protocol applies to every client and not only to
        // this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS
        mOption.setSensorEnable(true);//可选，设置是否使用传感器
        // 设置是否开启wifi扫描
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        return mOption;
    }
}
