// Stand-in for AMap location's com.amap.api.location.AMapLocationClient (a device stand-in: there is no
// GPS and no AMap server here). Each startLocation reports one fix, posted on the main looper, at the
// position of system property "stub.location" ("lat,lng", default "30.2741,120.1551"); "fail" reports a
// failed fix (error code 12); onDestroy stops the reports. The names come from the nearest place the
// replacement server (DataLayer.getServer()) knows (/stub/poi/around).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenratra.utillibrary.net.DataLayer;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AMapLocationClient {
    private static final String DEFAULT_POINT = "30.2741,120.1551";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        String point = System.getProperty("stub.location", DEFAULT_POINT);
        if ("fail".equals(point)) {
            AMapLocation location = new AMapLocation("lbs");
            location.errorCode = 12;
            location.errorInfo = "缺少定位权限";
            location.locationDetail = "stub.location=fail";
            deliver(location);
            return;
        }
        String[] latLng = point.split(",");
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(Double.parseDouble(latLng[0].trim()));
        location.setLongitude(Double.parseDouble(latLng[1].trim()));
        new Thread(() -> {
            nearestPlace(location);
            deliver(location);
        }).start();
    }

    /** Stops the client: a fix still under way is not reported. */
    public void onDestroy() {
        listener = null;
    }

    private void deliver(AMapLocation location) {
        handler.post(() -> {
            if (listener != null) listener.onLocationChanged(location);
        });
    }

    /** Fills the address parts from the nearest place; they stay empty when the server has none. */
    private static void nearestPlace(AMapLocation location) {
        location.province = location.city = location.district = location.aoiName = "";
        HttpUrl url = HttpUrl.get(DataLayer.getServer()).newBuilder()
                .addPathSegments("stub/poi/around")
                .addQueryParameter("lat", String.valueOf(location.getLatitude()))
                .addQueryParameter("lng", String.valueOf(location.getLongitude()))
                .addQueryParameter("radius", "1000")
                .addQueryParameter("keywords", "")
                .addQueryParameter("page", "1")
                .addQueryParameter("pageSize", "1")
                .build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            JsonArray places = new JsonParser().parse(response.body().string()).getAsJsonArray();
            if (places.size() > 0) {
                JsonObject place = places.get(0).getAsJsonObject();
                location.province = place.get("province").getAsString();
                location.city = place.get("city").getAsString();
                location.district = place.get("district").getAsString();
                location.aoiName = place.get("title").getAsString();
            }
        } catch (Exception e) {
            location.locationDetail = "逆地理编码失败: " + e;
        }
    }
}
