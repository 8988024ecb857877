// Stand-in for NetworkUtils of NetStatusBus (com.sunchen.netbus), which no registry serves.
// Reads the current network type from ConnectivityManager, through the Application given to NetStatusBus.init.
package com.sunchen.netbus.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sunchen.netbus.NetStatusBus;
import com.sunchen.netbus.type.NetType;

public class NetworkUtils {

    public static NetType getNetType() {
        ConnectivityManager cm = (ConnectivityManager) NetStatusBus.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }
}
