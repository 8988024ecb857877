/*
 * Address record from the server, converted into the app's UserAddress model by toUserAddress.
 */
package com.zenratra.huixian.net.bean;

import android.text.TextUtils;

import com.zenratra.huixian.bean.UserAddress;
import com.zenratra.huixian.util.Contants;

/**
 * 用户地址信息
 */

public class AddressInfo {

    /**
     * addressId : null
     * creatAt : null
     * id : 5
     * type : 2
     * sex : null
     * doorNumber : 103
     * isDefault : 1
     * memberId : 5
     */

    private Object addressId;
    private int id;
    private String addressRegion;
    private String type;
    private String addressCode;
    private int sex;
    private String street;
    private String phone;
    private String doorNumber;
    private int isDefault;
    private String latitude;
    private String longitude;
    private int memberId;
    private String name;



    /**
     * Any sex value other than Contants.Male becomes 女士. type is parsed only when non-empty, and
     * non-numeric text throws NumberFormatException. isdefalut is true only when isDefault equals
     * Contants.isDefault. street is passed to both setlonglat and setAddress.
     */
    public UserAddress toUserAddress(){
        String sexStr;
        if(sex== Contants.Male){
            sexStr="先生";
        }else{
            sexStr="女士";
        }
        UserAddress userAddress = new UserAddress();
        userAddress.address=street;
        userAddress.doorNumber=doorNumber;
        userAddress.name=name;
        userAddress.sex=sexStr;
        if (!TextUtils.isEmpty(type)){
            userAddress.type=Integer.parseInt(type);
        }
        userAddress.phone=phone;
        userAddress.isdefalut=(isDefault==Contants.isDefault);
        userAddress.setlonglat(street,longitude,latitude);
        userAddress.setAddress(addressRegion,addressCode,street);
        userAddress.setId(id);
        return userAddress;
    }
}
