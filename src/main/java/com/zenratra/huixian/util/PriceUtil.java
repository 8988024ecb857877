/*
 * Formats a price with exactly two decimals, rounding half up: 2.006 gives "2.01" and 5 gives
 * "5.00". Zero skips the formatter and returns "0.00".
 */
package com.zenratra.huixian.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class PriceUtil {
    public static String toPrice(double price){
        String format;
        if (price==0){
            format="0.00";
        }else {
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            df.setRoundingMode(RoundingMode.HALF_UP);
            format = df.format(price);//返回的是String类型
        }
        return format;
    }
}
