// Stand-in for Umeng share's com.umeng.socialize.weixin.view.WXCallbackActivity, the WeChat callback activity base (Umeng share and
// WeChat sign-in are outside services that are not rebuilt): an empty activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
