package com.zenratra.utillibrary;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    /**
     * 字符串变时间
     *
     * @param sendTime 需转换的字符串
     * @return yyyy-MM-dd HH:mm:ss格式的年月日
     */
    public static String toYYYYMM(String sendTime) {
        // Expects text with milliseconds and a numeric zone offset, else it comes back as it is.
        // The result is shown in the device's default time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date date = null;
        try {
            date = df.parse(sendTime);
        } catch (ParseException e) {
            e.printStackTrace();
            ToastUtils.showLong("解析时间出错");
            return sendTime;
        }
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df1.format(date);
    }


    /**
     * sendTime must be in yyyy-MM-dd HH:mm:ss form, else it comes back as it is. format is the
     * output pattern, for example "HH:mm" to get hour and minute only.
     */
    public static String toYYYYMM(String sendTime , String format) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = df.parse(sendTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return sendTime;
        }
        DateFormat df1 = new SimpleDateFormat(format);
        return df1.format(date);
    }

    /**
     * 获取 预期时间
     * @param expected_arrival_time 期望送达时间，yyyy-MM-dd HH:mm:ss格式
     */
    public static String getExpectTime(String expected_arrival_time ) {
        if (expected_arrival_time == null) return "暂无期望时间";
        // The span holds up to three time units. It starts with "-" once the expected time has
        // already passed.
        String surplus = TimeUtils.getFitTimeSpanByNow(expected_arrival_time, 3);//剩余时间
        String time = toYYYYMM(expected_arrival_time, "HH:mm");
        String content = "预计剩余配送时间"+ surplus + "("+time+"前送达)";
        if (surplus.startsWith("-")) {//是否超时
            // Every minus sign is removed, so an overdue span is shown as a positive length after
            // the overdue label.
            content= "超时"+ surplus.replace("-","") + "("+time+"前送达)";
        }
        return content;
    }
}
