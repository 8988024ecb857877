/*
 * Registers a share-callback screen whose behavior comes entirely from the inherited Umeng
 * ShareCallbackActivity.
 */
package com.zenratra.huixian.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {
}
