// Stand-in for EasyPay's payment service type (billing stand-in): a payment service taking details T.
package com.xgr.easypay.base;

public interface IPayStrategy<T extends IPayInfo> {
}
