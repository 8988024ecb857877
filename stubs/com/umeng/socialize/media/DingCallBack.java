// Stand-in for Umeng share's com.umeng.socialize.media.DingCallBack, the DingTalk callback activity base (Umeng share and
// WeChat sign-in are outside services that are not rebuilt): an empty activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class DingCallBack extends Activity {
}
