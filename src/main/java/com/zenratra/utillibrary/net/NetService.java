/*
 * Lazily builds one Retrofit-backed NetApi and runs its Observables. On first use, getApi
 * initialises DataLayer and then constructs NetService, whose constructor stores the generated api
 * in a static field. execute subscribes on an IO thread and delivers results to the parser or
 * error consumer on the main thread, so both can show toasts and dialogs.
 */
package com.zenratra.utillibrary.net;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetService {
    static NetService instance = null;
    /**
     * This is read when an instance is created, so DataLayer must already be initialised; getApi
     * calls DataLayer.init first for this reason.
     */
    String ip = DataLayer.getServer() + "api/";
    private static NetApi api;
    /**
     * The context is used only on the call that creates the instance.
     */
    public static NetApi getApi(Context context) {
        if(instance == null) {
            synchronized (NetService.class) {
                if(instance == null) {
                    DataLayer.init(context, null);
                    instance = new NetService();
                }
            }
        }
        return api;
    }
    public NetService() {
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(getHOST())
                .addConverterFactory(GsonConverterFactory.create())
                .client(DataLayer.getClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        api = mRetrofit.create(NetApi.class);
    }
    public String getHOST(){
        return ip;
    }
    public static void execute(Observable<ResponseBody> observable, OKRequest request){
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request,new ErrorConsumer());
    }
    public static void execute(Observable<ResponseBody> observable, OKRequest request, ErrorConsumer error){
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request,error);
    }
}
