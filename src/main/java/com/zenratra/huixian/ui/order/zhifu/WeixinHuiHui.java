/*
 * Holds the server's WeChat app-pay fields that CashierActivity.wxpay copies into the SDK request.
 */
package com.zenratra.huixian.ui.order.zhifu;

public class WeixinHuiHui {

    String appid;
    String partnerid;
    String prepayid;
    String noncestr;
    String timestamp;
    String sign;

}
