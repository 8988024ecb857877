/*
 * Concrete activity in this package; all behavior is inherited from WXCallbackActivity.
 */
package com.zenratra.huixian.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
