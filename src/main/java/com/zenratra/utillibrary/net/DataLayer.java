package com.zenratra.utillibrary.net;

import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 网络层：各接口共用一个 OkHttpClient（连接池、线程池共用）。
 * 每个接口在建 Retrofit 前调用 init：带拦截器时得到加了该拦截器的 client，
 * 不带时得到原来的 client，所以不管 NetService、TokenService 谁先 init，
 * TokenService 的请求都带 token 请求头。
 */
public class DataLayer {
    private static OkHttpClient baseClient;
    private static OkHttpClient client;

    public static synchronized void init(Context context, Interceptor interceptor) {
        if (baseClient == null) {
            baseClient = new OkHttpClient();
        }
        client = interceptor == null ? baseClient : baseClient.newBuilder().addInterceptor(interceptor).build();
    }

    /**
     * 最近一次 init 得到的 client
     */
    public static synchronized OkHttpClient getClient() {
        return client;
    }

    /**
     * 服务器地址，系统属性 huixian.server，默认本机
     */
    public static String getServer() {
        return System.getProperty("huixian.server", "http://127.0.0.1:8081/");
    }
}
