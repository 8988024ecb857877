// Stand-in for EasyPay's com.xgr.alipay.alipay.AlipayInfoImpli (billing stand-in): the signed Alipay
// order string.
package com.xgr.alipay.alipay;

import com.xgr.easypay.base.IPayInfo;

public class AlipayInfoImpli implements IPayInfo {
    private String orderInfo;

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
