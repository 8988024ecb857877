/*
 * One points-history entry whose status picks its text, sign and color: status 1 is income, 2 is
 * pay, and any other value gives empty text and black.
 */
package com.zenratra.huixian.bean;

import android.graphics.Color;

public class Integral {
    public String creatTime;
    public int status;
    public String score;
    int income = 1, pay =2;

    public String getPriceStr() {
        return status == income ? "成功消费"+score+"元"
                :status == pay ? "成功使用"+score+"积分"
                :""
                ;
    }

    public String getScore(){
        // For example, a score of 10 gives "+10" for income and "-10" for pay.
        return status == income ? "+"+score
                :status == pay ? "-"+score
                :""
                ;
    }

    public int getTextColor(){
        return status == income ? Color.parseColor("#E7372B")
                :status == pay ? Color.parseColor("#4DC32D")
                :Color.BLACK
                ;
    }
}
