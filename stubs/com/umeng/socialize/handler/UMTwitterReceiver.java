// Stand-in for Umeng share's com.umeng.socialize.handler.UMTwitterReceiver (Umeng share is an outside
// service that is not rebuilt): a receiver that does nothing.
package com.umeng.socialize.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UMTwitterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
