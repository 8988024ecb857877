/*
 * Turns today's and tomorrow's time slots into range labels. Each label cuts the last three
 * characters off the start and end times and joins them with a hyphen.
 */
package com.zenratra.huixian.net.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderTimeShow {
    private List<TimeShow> today;//今天
    private List<TimeShow> tomorrow;//明天

    public List<String> toToday() {

        List<String> time = new ArrayList<>();

        for (TimeShow tmp : today) {
            String str;
            if (tmp != null) {
                // Example: "09:00:00" and "10:30:00" give "09:00-10:30". Null entries are skipped,
                // but a null list, a null time or a time shorter than three characters throws.
                str = tmp.startTime.substring(0, tmp.startTime.length() - 3) + "-" + tmp.endTime.substring(0, tmp.endTime.length() - 3);
                time.add(str);
            }
        }
        return time;
    }

    public List<String> toTomorrow() {

        List<String> time = new ArrayList<>();

        // Same conversion as toToday, applied to tomorrow's list, with the same failure cases.
        for (TimeShow tmp : tomorrow) {
            String str;
            if (tmp != null) {
                str = tmp.startTime.substring(0, tmp.startTime.length() - 3) + "-" + tmp.endTime.substring(0, tmp.endTime.length() - 3);
                time.add(str);
            }
        }
        return time;
    }

    public static class TimeShow {
        private int id;
        private String startTime;
        private String endTime;
    }
}
