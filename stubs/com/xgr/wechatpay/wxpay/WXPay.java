// Stand-in for EasyPay's com.xgr.wechatpay.wxpay.WXPay (billing stand-in): the WeChat Pay payment service.
package com.xgr.wechatpay.wxpay;

import com.xgr.easypay.base.IPayStrategy;

public class WXPay implements IPayStrategy<WXPayInfoImpli> {
    private static final WXPay instance = new WXPay();

    public static WXPay getInstance() {
        return instance;
    }
}
