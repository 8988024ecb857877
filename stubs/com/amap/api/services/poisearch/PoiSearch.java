// Stand-in for AMap search's com.amap.api.services.poisearch.PoiSearch (a place search stand-in: AMap's
// search servers cannot be reached here). searchPOIAsyn asks the replacement server, /stub/poi/keyword or,
// with a bound set, /stub/poi/around, on OkHttp's thread and reports on the main thread: code 1000 with the
// places, or another code with an empty result when the server cannot answer.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenratra.utillibrary.net.DataLayer;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PoiSearch {
    private static final int CODE_OK = 1000;
    /**
     * Every failure, whether the request fails or the reply cannot be read as the expected array,
     * gets this one code here, whereas AMap's own search reports different error codes for
     * different kinds of failure.
     */
    private static final int CODE_FAILED = 1804;
    private static final OkHttpClient client = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        HttpUrl.Builder url = HttpUrl.get(DataLayer.getServer()).newBuilder();
        if (bound == null) {
            url.addPathSegments("stub/poi/keyword").addQueryParameter("city", query.city);
        } else {
            url.addPathSegments("stub/poi/around")
                    .addQueryParameter("lat", String.valueOf(bound.center.getLatitude()))
                    .addQueryParameter("lng", String.valueOf(bound.center.getLongitude()))
                    .addQueryParameter("radius", String.valueOf(bound.radius));
        }
        url.addQueryParameter("keywords", query.keyword)
                .addQueryParameter("page", String.valueOf(query.pageNum))
                .addQueryParameter("pageSize", String.valueOf(query.pageSize));
        client.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(new ArrayList<>(), CODE_FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ArrayList<PoiItem> pois = new ArrayList<>();
                try {
                    for (JsonElement element : new JsonParser().parse(response.body().string()).getAsJsonArray()) {
                        JsonObject place = element.getAsJsonObject();
                        pois.add(new PoiItem(place.get("title").getAsString(), place.get("snippet").getAsString(),
                                new LatLonPoint(place.get("lat").getAsDouble(), place.get("lng").getAsDouble()),
                                place.get("province").getAsString(), place.get("city").getAsString(),
                                place.get("district").getAsString(), place.get("adCode").getAsString()));
                    }
                } catch (Exception e) {
                    deliver(new ArrayList<>(), CODE_FAILED);
                    return;
                } finally {
                    response.close();
                }
                deliver(pois, CODE_OK);
            }
        });
    }

    private void deliver(ArrayList<PoiItem> pois, int code) {
        handler.post(() -> {
            if (listener != null) listener.onPoiSearched(new PoiResult(pois), code);
        });
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /** The type filter is not kept: the replacement server searches all places. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
                this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * This stub has no search by place id, so it never calls this method; in AMap's search,
         * the id search (searchPOIIdAsyn) reports its result through this callback.
         */
        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
