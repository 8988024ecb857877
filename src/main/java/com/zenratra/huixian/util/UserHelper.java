/*
 * Keeps the signed-in user's login record and profile in two static fields, and writes each change
 * as JSON to shared preferences under the keys userInfo and personCenter. initUser reloads both
 * from storage and falls back to empty objects. It must run before the setters, which write
 * through the fields without a null check. A successful login finishes the given activities,
 * stores the record and, after a short delay, posts EventBus events. clear wipes the stored
 * preferences and both fields, keeping only the selected store.
 */
package com.zenratra.huixian.util;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.huixian.bean.UserAddress;
import com.zenratra.huixian.bean.UserCenter;
import com.zenratra.huixian.bean.eventbus.OtherData;
import com.zenratra.huixian.bean.eventbus.PersonData;
import com.zenratra.huixian.bean.eventbus.RefreshCart;
import com.zenratra.huixian.ui.goods.home.bean.Cang;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.utillibrary.net.bean.LoginInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserHelper {

    /**
     * Null before initUser and after clear; every getter checks for this, but setPasswordStatus
     * and setPhone do not.
     */
    static LoginInfo userInfo;

    /**
     * Has the same lifetime as userInfo; setNick and setImg dereference it directly.
     */
    static UserCenter userCenter;

    public static boolean isLogin() {
        // A non-null record with a null token still counts as signed out.
        return userInfo != null && userInfo.token != null;
    }

    public static String getToken(){
        return userInfo != null ? userInfo.token : "";
    }

    public static String getPhone(){
        return userInfo != null ? userInfo.phone : "";
    }

    /**
     * The fallback keeps characters 0-2 and 7-10 of the phone, e.g. 13000000000 becomes
     * 130****0000; a missing or empty phone gives "". A shorter phone makes substring throw.
     */
    public static String getNick(){
        String nick;
        if(userCenter != null && !TextUtils.isEmpty(userCenter.name)){
            nick = userCenter.name;
        }else{
            String phone = getPhone();
            nick = TextUtils.isEmpty(phone) ? "" : phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        return nick;
    }

    public static String getImgUrl(){
        return userCenter != null ? userCenter.head_img : "";
    }

    public static String getId(){
        // An id of 0 is treated as absent and returns "" rather than "0".
        return userInfo != null && userInfo.id != 0 ? String.valueOf(userInfo.id) : "";
    }

    public static boolean hasPhone(){
        return userInfo != null && userInfo.phone != null && !userInfo.phone.equals("");
    }

    public static boolean hasImg(){
        return userCenter != null && userCenter.head_img != null && !userCenter.head_img.equals("");
    }

    /**
     * setPasswordStatus writes Contants.hasPassword for true and 1 for false, so only the first
     * counts here.
     */
    public static boolean hasPassword(){
        //密码状态	1 未设置 2已设置
        return userInfo != null && userInfo.status == Contants.hasPassword;
    }

    private static void setUserInfo(LoginInfo loginInfo){
        userInfo = loginInfo;
        // Overwrites the stored record with the new one.
        SPUtils.getInstance().put("userInfo", GsonUtils.toJson(userInfo));

        LogUtils.i("dev--->login id " + getId());
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the posts below then run 100 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new OtherData());
                EventBus.getDefault().post(new PersonData());
                // EventBus keeps sticky posts and delivers them to subscribers that register
                // later, unlike the two plain posts above.
                EventBus.getDefault().postSticky(new RefreshCart());
                EventBus.getDefault().postSticky(new UserAddress());

                GoodsCart.setGoodsChange(true);
            }
        }, 100);

    }

    public static void loginSuc(Activity activty, LoginInfo loginInfo){
        if(loginInfo == null){
            ToastUtils.showLong("登陆失败");
            return ;
        }

        // The activity is finished before the record is saved and the events are scheduled; on
        // null input nothing is finished.
        activty.finish();
        setUserInfo(loginInfo);
    }

    public static void loginSuc(List<Activity> activities, LoginInfo loginInfo){
        if(loginInfo == null){
            ToastUtils.showLong("登陆失败");
            return ;
        }

        // Each listed activity is finished; an empty list finishes none but still saves the login.
        for(Activity activty : activities){
            activty.finish();
        }
        setUserInfo(loginInfo);
    }

    public static void setPasswordStatus(boolean passwordStatus){
        // Throws NullPointerException when called after clear or before initUser, because userInfo
        // is then null.
        userInfo.status = passwordStatus ? Contants.hasPassword : 1;
        SPUtils.getInstance().put("userInfo", GsonUtils.toJson(userInfo));
    }

    public static void setPhone(String phone){
        userInfo.phone = phone;
        SPUtils.getInstance().put("userInfo", GsonUtils.toJson(userInfo));
    }

    public static void initUser(){
        String json = SPUtils.getInstance().getString("userInfo");
        LoginInfo info = GsonUtils.fromJson(json, LoginInfo.class);
        // A null parse result is replaced by an empty LoginInfo, so userInfo is non-null after
        // this call; userCenter is treated the same way below.
        userInfo = info == null ? new LoginInfo() : info;

        String jsonPerson = SPUtils.getInstance().getString("personCenter");
        UserCenter center = GsonUtils.fromJson(jsonPerson, UserCenter.class);
        userCenter = center == null ? new UserCenter() : center;
    }

    public static void setPersonCenter(UserCenter person){
        userCenter = person;
        SPUtils.getInstance().put("personCenter", GsonUtils.toJson(person));
    }

    public static void setNick(String nick){
        userCenter.name = nick;
        SPUtils.getInstance().put("personCenter", GsonUtils.toJson(userCenter));
    }

    public static void setImg(String img){
        userCenter.head_img = img;
        SPUtils.getInstance().put("personCenter", GsonUtils.toJson(userCenter));
    }

    public static void clear(){
        // keep the selected store across the wipe of stored preferences
        Cang cang = AddressSpUtil.getSelCang();
        // Removes every key in the default preferences, including userInfo and personCenter, which
        // is why the store is read first and written back after.
        SPUtils.getInstance().clear();
        // With both fields null, getters return empty values and isLogin is false, while setPhone,
        // setPasswordStatus, setNick and setImg throw until initUser runs again.
        userCenter = null;
        userInfo = null;
        AddressSpUtil.setCang(GsonUtils.toJson(cang));
    }



}
