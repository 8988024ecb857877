/*
 * Registers the Umeng Twitter share receiver under this app's package without adding any behavior.
 */
package com.zenratra.huixian.twitterapi;

import com.umeng.socialize.handler.UMTwitterReceiver;

public class TwitterShareReceiver extends UMTwitterReceiver {
}
