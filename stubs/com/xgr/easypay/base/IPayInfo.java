// Stand-in for EasyPay's payment details type (billing stand-in): what one payment service needs.
package com.xgr.easypay.base;

public interface IPayInfo {
}
