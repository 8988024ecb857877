/*
 * Help-page data: help categories plus site details, of which only the phone and WeChat QR code
 * are exposed.
 */
package com.zenratra.huixian.ui.my.bean;

import java.util.List;

public class MyHelp {
    private SiteInfoBean siteInfo;
    public List<HelpInfo> helpInfo;
    /**
     * Both getters need siteInfo to be present.
     */
    public String getPhone(){
        return siteInfo.tell;
    }
    public String getWeixinUrl(){
        return siteInfo.wechatQrcode;
    }
    public static class SiteInfoBean {
        private String tell;
        private String wechatQrcode;
        private Object latitude;
        private Object longitude;
        private Object address;
        private Object supplierId;
        private Object siteName;
        private Object siteImg;
        private Object addressList;
    }

}
