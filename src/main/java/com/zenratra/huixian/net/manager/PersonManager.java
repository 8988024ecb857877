/*
 * Loads and updates data for the personal area: profile, coupons, points, help, invitations, plus
 * a blocking download of an image to a local file. Each network method builds a subscriber whose
 * accept1 passes the result on, runs the request on an IO thread and observes it on the main
 * thread, with errors left to ErrorConsumer. Most calls use the token API; helpInfo uses
 * NetService with the stored cang id. downloadPicture does its I/O on the calling thread, so
 * callers must keep it off the main thread, where Android forbids network access.
 */
package com.zenratra.huixian.net.manager;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.huixian.bean.Coupon;
import com.zenratra.huixian.bean.IntegralResult;
import com.zenratra.huixian.net.TokenService;
import com.zenratra.huixian.net.bean.PersonCenter;
import com.zenratra.huixian.ui.my.bean.InviteInfo;
import com.zenratra.huixian.ui.my.bean.MyHelp;
import com.zenratra.huixian.util.AddressSpUtil;
import com.zenratra.utillibrary.net.ErrorConsumer;
import com.zenratra.utillibrary.net.NetCallback;
import com.zenratra.utillibrary.net.NetService;
import com.zenratra.utillibrary.net.OKRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class PersonManager {
    public static void personCenter(Activity activity, NetCallback<PersonCenter> netCallback) {
        OKRequest<PersonCenter> request = new OKRequest<PersonCenter>() {
            @Override
            public void accept1(PersonCenter personCenter) {
                netCallback.sucCallback(personCenter);
            }
        };

        TokenService.getTokenApi(activity).personCenter()
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }

    //修改个人信息
    public static void updatePerson( Context activity, Map<String, String> person) {
        // The whole map is logged as JSON before the request is sent.
        LogUtils.i("sunny--okhttp--->"+ GsonUtils.toJson(person));
        // There is no callback parameter, so success is shown only as a toast and the caller
        // cannot learn when the update finishes or fails.
        OKRequest<String> request = new OKRequest<String>() {
            @Override
            public void accept1(String s) {
               ToastUtils.showLong("个人信息更新成功");
            }
        };

        TokenService.getTokenApi(activity).updatePerson(person)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }

    //优惠券列表
    public static void couponList(Activity activity, int type, NetCallback<List<Coupon>> netCallback) {
        OKRequest<List<Coupon>> request = new OKRequest<List<Coupon>>() {
            @Override
            public void accept1(List<Coupon> couponList) {
                netCallback.sucCallback(couponList);
            }
        };

        // The int type is passed to the server unchanged, and the list it selects is decided
        // there.
        TokenService.getTokenApi(activity).couponList(type)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());

    }

    //积分列表
    public  static  void integralList(Activity activity, int type, NetCallback<IntegralResult> netCallback) {
        // Unlike couponList, the result is an IntegralResult wrapper, not a bare list.
        OKRequest<IntegralResult> request = new OKRequest<IntegralResult>() {
            @Override
            public void accept1(IntegralResult integralList) {
                netCallback.sucCallback(integralList);
            }
        };

        TokenService.getTokenApi(activity).integralList(type)
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }


    public static void helpInfo(Activity activity, NetCallback<MyHelp> netCallback) {
        OKRequest<MyHelp> request = new OKRequest<MyHelp>() {
            @Override
            public void accept1(MyHelp myHelp) {
                netCallback.sucCallback(myHelp);
            }
        };
        // The cang id read from AddressSpUtil is the only parameter, so the help content follows
        // the value stored at call time.
        String cangId =  AddressSpUtil.getCangId();
        NetService.getApi(activity).helpInfo(cangId )
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }

    //我的邀请
    public static void inviteLog(Activity activity, NetCallback<InviteInfo> netCallback) {
        OKRequest<InviteInfo> request = new OKRequest<InviteInfo>() {
            @Override
            public void accept1(InviteInfo inviteInfo) {
                netCallback.sucCallback(inviteInfo);
            }
        };

        TokenService.getTokenApi(activity).inviteLog()
                .subscribeOn(Schedulers.io())               //请求数据在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调回来在UI线程
                .subscribe(request, new ErrorConsumer());
    }

    //下载图片
    public static void downloadPicture(String picturePath, String localPath) {
        // Reads the whole URL body into memory and then writes it to localPath in one go,
        // replacing any file already there. A malformed URL or an I/O error is only printed, so
        // the caller cannot tell a failed download from a good one.
        URL url;
        try {
            url = new URL(picturePath);
            DataInputStream dataInputStream = new DataInputStream(url.openStream());
            // The output file is opened before reading starts, so if a read fails the file at
            // localPath is left empty.
            FileOutputStream fileOutputStream = new FileOutputStream(new File(localPath));
            // The full body is buffered in memory, so memory use grows with the size of the image.
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; 0 also ends it.
            while ((length = dataInputStream.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            // All bytes are written at once only after the download has finished.
            fileOutputStream.write(output.toByteArray());
            dataInputStream.close();
            fileOutputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
