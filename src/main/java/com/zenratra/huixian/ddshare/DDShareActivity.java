/*
 * Subclass of the social library's DingCallBack that adds nothing to what it inherits.
 */
package com.zenratra.huixian.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
