// Stand-in for EasyPay's com.xgr.alipay.alipay.AliPay (billing stand-in): the Alipay payment service.
package com.xgr.alipay.alipay;

import com.xgr.easypay.base.IPayStrategy;

public class AliPay implements IPayStrategy<AlipayInfoImpli> {
}
