/*
 * Adds no behaviour of its own and passes the context straight to RequestDialog.
 */
package com.zenratra.utillibrary.net;

import android.content.Context;

/**
 * 第三方支付（支付宝、微信）接口的请求：同 RequestDialog，带加载框，
 * 加载框也交给 ErrorConsumer，出错时关闭
 */
public abstract class RequestThirdPartyDialog<T> extends RequestDialog<T> {

    public RequestThirdPartyDialog(Context mContext) {
        super(mContext);
    }
}
