// Stand-in for Umeng share's com.umeng.socialize.activity.YXCallbackActivity, the Yixin callback activity base (Umeng share and
// WeChat sign-in are outside services that are not rebuilt): an empty activity.
package com.umeng.socialize.activity;

import android.app.Activity;

public class YXCallbackActivity extends Activity {
}
