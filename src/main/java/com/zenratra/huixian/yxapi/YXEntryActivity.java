/*
 * Concrete activity in this package; all behavior is inherited from YXCallbackActivity.
 */
package com.zenratra.huixian.yxapi;

import com.umeng.socialize.activity.YXCallbackActivity;

public class YXEntryActivity extends YXCallbackActivity {
}
