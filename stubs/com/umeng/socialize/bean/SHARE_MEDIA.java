// Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (Umeng share and WeChat sign-in are
// outside services that are not rebuilt): the share targets the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
