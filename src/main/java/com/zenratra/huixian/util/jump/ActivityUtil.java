/*
 * Static helpers that build Intents and open screens. Payloads travel as JSON strings or booleans
 * under the key constants declared at the top, and the receiving activities must read them back
 * with the same keys. Some helpers set shared state before navigating, and one returns a result
 * instead of starting a screen.
 */
package com.zenratra.huixian.util.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenratra.huixian.ui.activity.LoginActivity;
import com.zenratra.huixian.ui.activity.dizhi.AddressActivity;
import com.zenratra.huixian.ui.activity.dizhi.AddressNewActivity;
import com.zenratra.huixian.ui.goods.detail.DetailActivity;
import com.zenratra.huixian.ui.goods.home.activity.MainActivity;
import com.zenratra.huixian.ui.goods.home.activity.ScrollViewActivity;
import com.zenratra.huixian.ui.my.login.PasswordForgetActivity;
import com.zenratra.huixian.ui.order.activity.OrderConfirmActivity;
import com.zenratra.huixian.ui.order.activity.OrderDetailActivity;
import com.zenratra.huixian.util.Contants;

public class ActivityUtil {


    /**
     * UserAddress carries an address JSON both when returning to the order confirm screen and when
     * opening the address edit screen.
     */
    public static  String ADDRESS_STR="ADDRESS_STR";
    public static String UserAddress="UserAddress";
    public static String INTENT_PARAM = "param";
    public static final String FROM = "FROM";


    /**
     * 忘记密码
     */
    public static void forgetLogin(Activity activity) {
        // Both login helpers set the shared Contants.islogin flag before starting their screen, so
        // it is already true when the new activity is created.
        Contants.islogin = true;
        Intent intent = new Intent(activity, PasswordForgetActivity.class);
        activity.startActivity(intent);

    }
    public static void login(Context activity) {
        Contants.islogin = true;
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);

    }

    public static void toDetailActivity(Context context, String results) {
        // Any caller other than MainActivity is cast to Activity and added to
        // DetailActivity.detailActs, so passing a Context that is not an Activity throws
        // ClassCastException here.
        boolean b = context instanceof MainActivity;
        if (!b) {
            DetailActivity.detailActs.add((Activity) context);
        }
        Intent intent=new Intent(context,DetailActivity.class);
        intent.putExtra("detail",results);
        context.startActivity(intent);
    }

    public static void toOrderDetailActivity(Context context, String results) {
        Intent intent=new Intent(context, OrderDetailActivity.class);
        intent.putExtra(Contants.OrderDetail,results);
        context.startActivity(intent);
    }



    public static void orderConfirmResult(Activity activity,String json) {
        // No screen is launched: the Intent only carries the address JSON back as a RESULT_OK
        // result, and finish returns control to the activity that started this one.
        Intent intent=new Intent(activity, OrderConfirmActivity.class);
        intent.putExtra(UserAddress,json);
        activity.setResult(Activity.RESULT_OK,intent);
        activity.finish();
    }


    public static void toAddressActivity(Activity context, boolean isToUp) {
        Intent intent = new Intent(context, AddressActivity.class);
        // FROM carries isToUp, and the caller sees request code 0 in onActivityResult when the
        // address screen sets a result.
        intent.putExtra(FROM, isToUp);
        context.startActivityForResult(intent, 0);
    }
    /**
     * Plain start, with no FROM extra and no result expected.
     */
    public static void toAddressActivity(Context context) {
        Intent intent = new Intent(context, AddressActivity.class);
        context.startActivity(intent);
    }


    public static void toAddressEditAct(Activity activity,String json) {
        Intent intent = new Intent(activity, AddressNewActivity.class);
        intent.putExtra(UserAddress,json);
        activity.startActivity(intent);
    }




    /**
     * Shared launcher: the bundle's entries are copied into the Intent extras, and activity is the
     * target class.
     */
    public static void startActivity(Context context, Bundle bundle, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 隐私政策
     */
    public static void toPrivacyActivity(Activity activity) {
        Bundle bundle=new Bundle();
        // The page title goes under Contants.arg and the page address under Contants.arg2, which
        // ScrollViewActivity must read with the same keys.
        bundle.putString(Contants.arg,"应用隐私政策");
        String url = "http://erp.example/download/private.html";
        bundle.putString(Contants.arg2,url);
        startActivity(activity, bundle, ScrollViewActivity.class);
    }

}
