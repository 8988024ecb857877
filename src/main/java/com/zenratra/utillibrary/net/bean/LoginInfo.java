package com.zenratra.utillibrary.net.bean;

/**
 * 登陆信息，字段名与服务器返回的 JSON 一致
 */
public class LoginInfo {
    public long id;
    public String phone;
    //密码状态	1 未设置 2已设置
    public int status;
    public String token;
}
