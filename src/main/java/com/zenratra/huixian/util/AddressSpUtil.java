/*
 * Persists address, Cang and home-location data as strings in the default SPUtils store and
 * rebuilds objects from them with Gson. The address list, the selected address and the selected
 * Cang are kept as JSON. The home location is split into an address string plus separate latitude
 * and longitude strings.
 */
package com.zenratra.huixian.util;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zenratra.huixian.bean.UserAddress;
import com.zenratra.huixian.ui.goods.home.bean.Cang;

import java.util.List;

public class AddressSpUtil {
    public static void setAddressList(String str) {
        SPUtils.getInstance().put("AddressList", str);
    }

    public static String getAddressListStr() {
        return SPUtils.getInstance().getString("AddressList");
    }

    /**
     * Parses the stored JSON list on each call and returns the first entry whose address equals
     * userSel exactly. It returns null when nothing matches or nothing parses. userSel must be
     * non-null because equals is called on it.
     */
    public static UserAddress getAddressbyName(String userSel) {
        String addr = SPUtils.getInstance().getString("AddressList");
        List<UserAddress> list = GsonUtils.fromJson(addr, GsonUtils.getListType(UserAddress.class));
        if (list != null) {
            for (UserAddress address : list) {
                if (userSel.equals(address.address)) return address;
            }
        }
        return null;
    }


    /**
     * Writing empty strings makes getAddress return null afterward through its isEmpty check.
     */
    public static void clearAddress() {
        setAddress("");
        SPUtils.getInstance().put("AddressList", "");
    }


    public static void setAddress(String address) {
        SPUtils.getInstance().put("address", address);
    }

    public static UserAddress getAddress() {
        String addr = SPUtils.getInstance().getString("address");
        LogUtils.i("Address_BEGIN_OBJECT-->" + addr);
        return !TextUtils.isEmpty(addr) ? GsonUtils.fromJson(addr, UserAddress.class) : null;
    }

    public static String getHomeSpAddress() {
        return SPUtils.getInstance().getString("homeSpAddress");
    }

    public static void setHomeSpAddress(String currAddress, AMapLocation amapLocation) {
        SPUtils.getInstance().put("homeSpAddress", currAddress);
        GsonUtils.toJson(amapLocation);
        // Coordinates are stored as decimal strings, so 30.5 becomes "30.5", and getHomeSpLocation
        // reads them back with Double.parseDouble.
        SPUtils.getInstance().put("latitude", String.valueOf(amapLocation.getLatitude()));
        SPUtils.getInstance().put("longitude", String.valueOf(amapLocation.getLongitude()));

    }

    public static AMapLocation getHomeSpLocation() {
        String address = SPUtils.getInstance().getString("homeSpAddress");
        String latitude = SPUtils.getInstance().getString("latitude");
        String longitude = SPUtils.getInstance().getString("longitude");
        AMapLocation aMapLocation = null;
        // Null unless both coordinates are stored; the saved address string is passed to the
        // AMapLocation constructor.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            aMapLocation = new AMapLocation(address);
            aMapLocation.setLatitude(Double.parseDouble(latitude));
            aMapLocation.setLongitude(Double.parseDouble(longitude));
        }
        return aMapLocation;
    }

    public static String getCangId() {
        Cang cang = getSelCang();
        // supplierId of the selected Cang as a string, or null when no Cang is stored.
        return cang != null ? String.valueOf(cang.supplierId) : null;
    }

    public static void setCang(String json) {
        SPUtils.getInstance().put("cang", json);
    }

    public static Cang getSelCang() {
        String cangStr = SPUtils.getInstance().getString("cang");
        return !TextUtils.isEmpty(cangStr) ? GsonUtils.fromJson(cangStr, Cang.class) : null;
    }
}
