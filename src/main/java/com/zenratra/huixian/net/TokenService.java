/*
 * Builds and caches one Retrofit NetTokenApi whose OkHttp client comes from DataLayer and runs a
 * header interceptor. getTokenApi lazily initializes DataLayer with that interceptor and then
 * creates the instance. The constructor stores the API in a static field that every later call
 * returns. The interceptor adds token and memberPhone headers and strips a relogin marker from
 * each response body.
 */
package com.zenratra.huixian.net;

import android.content.Context;
import android.util.Log;

import com.zenratra.huixian.util.UserHelper;
import com.zenratra.utillibrary.net.DataLayer;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 需要 token  的网络请求
 */

public class TokenService {
    static TokenService instance;
    private static NetTokenApi mApiService;

    public TokenService() {
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl( getHOST())
                .addConverterFactory(GsonConverterFactory.create())
                .client(DataLayer.getClient())//指定自己okhttpClient
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        mApiService = mRetrofit.create(NetTokenApi.class);
    }


    /**
     * 获取接口
     * @param context
     * @return
     */
    public static NetTokenApi getTokenApi(Context context){
        // Double-checked: the inner test stops a thread that waited on the lock from initializing
        // a second time.
        if (null == instance) {
            synchronized (TokenService.class) {
                if (null == instance) {
                    // Runs once, with the first caller's context; contexts passed on later calls
                    // are ignored.
                    DataLayer.init(context, new NetworkIntercept());
                    instance = new TokenService();
                }
            }
        }
        return mApiService;
    }

   /**
    * The instance initializer runs before the constructor body, so host is already set when
    * getHOST feeds the builder.
    */
   String host = DataLayer.getServer() + "huihui/";
    public   String getHOST()
    {
        return  host;
    }
    /**
     * 网络拦截器，添加token等请求头，去掉重新登陆标记
     */
    private static class NetworkIntercept implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            //添加公共请求头部
            if (UserHelper.getToken()!=null){
                builder.addHeader("token", UserHelper.getToken());
            }

            if (UserHelper.getPhone()!=null){
                builder.addHeader("memberPhone", UserHelper.getPhone());
            }

            request = builder.build();
            String tmp = request.body() != null ? request.body().toString() : "";
            Log.d("addHeader--", tmp);
            Response response;
            try {
                // The failure is logged and rethrown, so the caller still receives the
                // IOException.
                response = chain.proceed(request);
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            //重新登陆情况处理
            String content = response.body().string();
            // Removes every exact {"relogin":1} text; forms that contain spaces are not matched.
            content = content.replace("{\"relogin\":1}", "");
            // The media type is always application/json, whatever the server sent.
            return response.newBuilder().body(ResponseBody
                    .create(MediaType.parse("application/json"), content)).build();
        }
    }

}
