// Stand-in for Umeng's com.umeng.socialize.UMAuthListener (WeChat sign-in is an outside service that is
// not rebuilt): receives the signed-in user's data.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onComplete(SHARE_MEDIA platform, Map<String, String> data);
}
