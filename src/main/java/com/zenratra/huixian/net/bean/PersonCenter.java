/*
 * Maps a profile record into UserCenter display texts, turning sex and the two binding status
 * codes into labels.
 */
package com.zenratra.huixian.net.bean;

import com.zenratra.huixian.bean.UserCenter;
import com.zenratra.huixian.util.Contants;

public class PersonCenter {

    private String id;
    private String name;         //名称
    private String phone;        //手机号
    private int sex;
    private String birthday;     //生日
    private String headImg;      //头像
    private int wechatStatus; //微信 0 绑定 1未绑定
    private int alipayStatus;  //支付宝 0 绑定 1 未绑定

    public UserCenter toUserCenter() {
        UserCenter userCenter = new UserCenter();
        userCenter.name = name;
        userCenter.phone = phone;
        // Any value other than Contants.Male, including the default 0, is shown as "女".
        userCenter.sex = sex == Contants.Male ? "男" : "女";
        userCenter.birthday = birthday;
        userCenter.head_img = headImg;
        // Only 1 reads as "未绑定". Every other value, not just 0, reads as "已绑定", and the Alipay
        // line below follows the same rule.
        userCenter.weixin = wechatStatus == 1 ? "未绑定" : "已绑定";
        userCenter.zhifubao = alipayStatus == 1 ? "未绑定" : "已绑定";

        return userCenter;
    }

}
