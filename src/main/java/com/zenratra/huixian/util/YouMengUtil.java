/*
 * Wraps the Umeng social SDK for WeChat. shareWeixin builds and sends a ShareAction for a web
 * page. weiXinAuth asks for the WeChat user's profile and passes the resulting key-value map to a
 * WeiXinAuth callback.
 */
package com.zenratra.huixian.util;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

/**
 * 友盟：微信分享、微信授权登陆
 */
public class YouMengUtil {

    /**
     * 分享网页到微信好友（WEIXIN）或朋友圈（WEIXIN_CIRCLE）
     */
    public static void shareWeixin(Activity activity, UMWeb web, SHARE_MEDIA platform) {
        new ShareAction(activity).setPlatform(platform).withMedia(web).share();
    }

    /**
     * 微信授权，拿到微信用户信息后交给 weiXinAuth
     */
    public static void weiXinAuth(Activity activity, WeiXinAuth weiXinAuth) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, Map<String, String> data) {
                // The platform's user info map is passed on unchanged.
                weiXinAuth.onNext(data);
            }
        });
    }

    /**
     * Receives the WeChat profile map after authorization succeeds.
     */
    public interface WeiXinAuth {
        void onNext(Map<String, String> params);
    }
}
