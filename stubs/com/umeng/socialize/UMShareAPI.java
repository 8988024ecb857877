// Stand-in for Umeng's com.umeng.socialize.UMShareAPI (WeChat sign-in is an outside service that is not
// rebuilt): getPlatformInfo answers, on the main thread, the data of the WeChat user whose openid is the
// system property stub.wechat.openid (default oWX_known_member, the seeded member's WeChat).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String openid = System.getProperty("stub.wechat.openid", "oWX_known_member");
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("unionid", "u_" + openid);
        data.put("name", "微信用户");
        data.put("iconurl", "");
        data.put("gender", "男");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, data);
            }
        });
    }
}
