// Stand-in for EasyPay's com.xgr.easypay.callback.IPayCallback (billing stand-in): the payment's outcome.
package com.xgr.easypay.callback;

public interface IPayCallback {
    void success();

    void failed(int code, String message);

    void cancel();
}
