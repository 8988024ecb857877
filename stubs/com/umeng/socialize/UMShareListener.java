// Stand-in for Umeng share's com.umeng.socialize.UMShareListener (Umeng share is an outside service that
// is not rebuilt): told when a share has gone through.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);
}
