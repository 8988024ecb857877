// Stand-in for NetStatusBus (com.sunchen.netbus), which no registry serves.
// init registers a connectivity receiver; on each change the registered subscribers' @NetSubscribe
// void m(NetType) methods are called with the new NetType on the main thread.
package com.sunchen.netbus;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.sunchen.netbus.annotation.NetSubscribe;
import com.sunchen.netbus.type.NetType;
import com.sunchen.netbus.utils.NetworkUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetStatusBus {

    private static final NetStatusBus INSTANCE = new NetStatusBus();

    private Application application;
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NetStatusBus getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public void init(Application application) {
        this.application = application;
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                post(NetworkUtils.getNetType());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Method method : subscriber.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.isAnnotationPresent(NetSubscribe.class) && params.length == 1 && params[0] == NetType.class) {
                methods.add(method);
            }
        }
        subscribers.put(subscriber, methods);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    private void post(final NetType netType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<Object, List<Method>> entry : new ArrayList<>(subscribers.entrySet())) {
                    for (Method method : entry.getValue()) {
                        try {
                            method.invoke(entry.getKey(), netType);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });
    }
}
