package com.zenratra.uilibrary.comm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Counts down once a second and writes the remaining minutes and seconds into the given view.
 * Create it on the thread whose looper should run handleMessage, normally the main thread, because
 * the view is updated there.
 */
public class CodeUtil extends Handler {

    private ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
    private int maxtime = 0;
    private TextView tv_pay;
    int hour;
    int second;
    int minute;

    public CodeUtil(TextView tv_pay) {
        this.tv_pay = tv_pay;
    }

    @Override
    public void handleMessage(Message msg) {

        // The screen has closed: the ticks stop and the view is let go.
        if (tv_pay.getContext() instanceof Activity && ((Activity) tv_pay.getContext()).isDestroyed()) {
            service.shutdownNow();
            return;
        }
        try {
            // The end state stops the ticks, and tells the listener if one has been added.
            if (hour == 0 && second == 0 && minute == 0) {
                if (countdown != null) countdown.countDownOver();
                // A later sendCodeSuc call starts a new executor.
                service.shutdownNow();
                tv_pay.setEnabled(true);
                tv_pay.setFocusable(true);
                tv_pay.setFocusableInTouchMode(true);
                tv_pay.requestFocus();
                tv_pay.setText("已经超过30分钟");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (second > 0) {
            second--;
        } else if (second == 0 && minute > 0) {
            minute--;
            second = 59;
        } else if (minute == 0 && hour > 0) {
            hour--;
            minute = 59;
            second = 59;
        }
        // Hours are counted down but not shown.
        tv_pay.setText("立即支付：" + String.format("%02d", minute) + ":" + String.format("%02d", second));
        super.handleMessage(msg);
    }

    public void sendCodeSuc(int maxtime) {
        if (tv_pay != null) {
            if (maxtime == 0) {
                tv_pay.setText("已经超过30分钟...");
            } else {
                // With maxtime 30, hour is 0 and l is 1,800,000 ms. The minute and second fields
                // of that instant, read in UTC, become minute and second.
                hour = maxtime / 60;
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                long l = maxtime * 60 * 1000;
                String[] strAarray = sdf.format(new Date(l)).split(":");
                minute = Integer.valueOf(strAarray[0]);
                second = Integer.valueOf(strAarray[1]);
                /*******倒计时开始********** */
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        CodeUtil.this.sendMessage(message);
                    }
                };
                // A zero delay gives the first tick at once. A countdown still running is
                // stopped first, so each call leaves one repeating task.
                service.shutdownNow();
                service = Executors.newScheduledThreadPool(1);
                service.scheduleAtFixedRate(task, 0, 1000, TimeUnit.MILLISECONDS);
            }
        }

    }

    Countdown countdown;

    public void addCountdownListener(Countdown countdown) {
        this.countdown = countdown;
    }

    public interface Countdown {
        void countDownOver();
    }
}
