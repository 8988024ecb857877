/*
 * One invitation record, with display helpers that depend on the status set by InviteInfo.
 */
package com.zenratra.huixian.ui.my.bean;

import android.text.TextUtils;

public class InviteLog {

    public String creatAt;
    public String name;
    public String phone;
    public String headImg;
    public int status;

    public String getStatus(){
        return status==0?"尚未下单":status==1?"邀请成功":"";
    }

    public String getTime(){
        String time="";
        if(!TextUtils.isEmpty(creatAt)){
            // drop the trailing "HH:mm:ss" part, keep the date
            int i= creatAt.length()-"17:44:44".length();
            time= creatAt.substring(0, i);
        }

        // Status 0 gets the invited suffix; every other status gets the received suffix.
        return status==0?(time+" 受邀"):(time+" 收货");
    }

    public String getHidePhone(){
        // Keeps the first three characters and characters 7 to 10, masking the rest; the phone
        // must have at least 11 characters.
        return TextUtils.isEmpty(phone)?"":(phone.substring(0, 3)+"****"+ phone.substring(7, 11));
    }
}
