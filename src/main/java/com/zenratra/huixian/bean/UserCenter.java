/*
 * User profile fields; the setters for head image and name save the whole object as JSON under the
 * "userData" preferences key.
 */
package com.zenratra.huixian.bean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

public class UserCenter {
    public String name;
    public String phone;
    public String sex;
    public String birthday;
    public String head_img;
    public String address;
    public String weixin;
    public String zhifubao;

    public UserCenter(String name, String sex, String birthday, String home_place, String phoneNumber) {
        this.name = name;
        this.phone = phoneNumber;
        this.sex = sex;
        this.birthday = birthday;
        this.address = home_place;
    }

    public UserCenter() {
    }

    public String getPhone() {
        return phone;
    }

    public void setHeadImg(String path) {
        // Saving after each change keeps the stored copy current; fields assigned directly are not
        // saved until one of these setters runs.
        this.head_img = path;
        SPUtils.getInstance().put("userData", GsonUtils.toJson(this));
    }

    public void setName(String name) {
        this.name = name;
        SPUtils.getInstance().put("userData", GsonUtils.toJson(this));
    }
}
