/*
 * Supplies the delivery-time picker and the goods list panel for the order confirmation screen,
 * talking back to that screen only through the ConfirmUI interface. The constructor builds three
 * parallel lists indexed by day: requestDay for request dates, showDay for labels and sfm for each
 * day's time slots. These come either from fixed test slots or from the OrderManager.timeShow
 * response. showPicker reads the lists by the chosen index and records the day and slot in
 * currentTime, which getSelTime returns. getOrderConfirmData loads the cart into gouWu, which
 * spreadGoodsList and packUpGoodsList need before they can swap the goods fragment.
 */
package com.zenratra.huixian.ui.order.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.GsonUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GouWu;
import com.zenratra.huixian.net.bean.OrderConfirm;
import com.zenratra.huixian.net.bean.OrderTimeShow;
import com.zenratra.huixian.net.manager.OrderManager;
import com.zenratra.huixian.ui.order.fragment.ConfirmPackUpFragment;
import com.zenratra.huixian.ui.order.fragment.ConfirmSpreadFragment;
import com.zenratra.huixian.util.Contants;
import com.zenratra.utillibrary.net.NetCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class ConfirmHelp {
    ConfirmUI confirmUI;
    private GouWu gouWu;

    //1.从服务器获得时间
    public ConfirmHelp(ConfirmUI _confirmUI) {
        this.confirmUI = _confirmUI;
        // requestDay starts as today and tomorrow in yyyy-MM-dd, taken from the device clock and
        // default time zone.
        String current = getCurrentDay();
        requestDay = new ArrayList<String>() {
            {
                add(current);
                add(getAfterDay(current));
            }
        };
        //获得时间
        if (Contants.isTest) {
            // The field initializers below have already run, so both days get the twelve fixed
            // hourly slots here, and today's label goes before tomorrow's.
            sfm.add(requestSfm);
            sfm.add(requestSfm);
            showDay.add(0, "今天");
        } else {
            // Filled asynchronously; until this callback runs, sfm is empty and showDay holds only
            // tomorrow's label.
            OrderManager.timeShow(confirmUI.getActivity(), new NetCallback<OrderTimeShow>() {
                private String dayleft;
                private String dayright;

                @Override
                public void sucCallback(OrderTimeShow obj) {
                    List<String> today = obj.toToday();
                    // When today has slots, today's label is prepended to showDay and its slots
                    // become sfm index 0, keeping all three lists aligned with today at 0 and
                    // tomorrow at 1.
                    if (today.size() > 0) {
                        sfm.add(obj.toToday());
                        showDay.add(0, "今天");
                        //默认选中今天的第一个时间段
                        dayleft = requestDay.get(0);
                        dayright = sfm.get(0).get(0);
                        currentTime = dayleft + " " + dayright;
                    } else {
                        confirmUI.updateTime("休息中，请选择明天的配送时间");
                        //只剩明天可选，日期与显示保持一致
                        requestDay.remove(0);
                    }

                    // Tomorrow's slots are appended last, so they end up at index 0 or 1 depending
                    // on whether today had slots.
                    sfm.add(obj.toTomorrow());
                }

                @Override
                public void failCallback() {

                }
            });
        }
    }

    /**
     * Twelve one-hour slots from 09:00 to 21:00, used only in test mode, for both days.
     */
    List<String> requestSfm = new ArrayList<String>() {
        {
            add("09:00-10:00");
            add("10:00-11:00");
            add("11:00-12:00");
            add("12:00-13:00");
            add("13:00-14:00");
            add("14:00-15:00");
            add("15:00-16:00");
            add("16:00-17:00");
            add("17:00-18:00");
            add("18:00-19:00");
            add("19:00-20:00");
            add("20:00-21:00");
        }
    };
    /**
     * Starts with only tomorrow's label; today's label is inserted at index 0 only when today has
     * slots.
     */
    List<String> showDay = new ArrayList<String>() {
        {
            add("明天");
        }
    };
    /**
     * One slot list per day, in the same order as showDay and requestDay.
     */
    List<List<String>> sfm = new ArrayList<>();


    private List<String> requestDay;//请求格式

    private String currentTime;//点击时保存的数据

    //2.展示日期选择器
    public void showPicker() {
        //options1为第1列选中的项的索引， options2为第2列选中的项的索引  ...

        OptionsPickerView pvOptions = new OptionsPickerBuilder(confirmUI.getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 picks the day in all three lists and option2 the slot within that day;
                // in test mode, options1 1 with option2 0 gives tomorrow's date plus "
                // 09:00-10:00".
                String dayleft = requestDay.get(options1);
                String dayright = sfm.get(options1).get(option2);
                currentTime = dayleft + " " + dayright;
                String showTime = showDay.get(options1) + " " + dayright;
                //3.更新时间
                confirmUI.updateTime(showTime);
            }
        })
                .build();
        // Two-level picker: the first column comes from showDay, the second from the slot list of
        // the chosen day.
        pvOptions.setPicker(showDay, sfm);//二级选择器
        pvOptions.show();
    }

    //4.展开订单列表
    public void spreadGoodsList() {
        // Does nothing until getOrderConfirmData has set gouWu.
        if (gouWu != null) {
            String json = GsonUtils.toJson(gouWu.goodsInfoList);
            confirmUI.setArrow(R.mipmap.arrow_gray_up);
            FragmentManager fm = confirmUI.getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            ConfirmSpreadFragment spreadFragment = ConfirmSpreadFragment.newInstance(json);
            // Replacing rather than adding keeps a single goods fragment in tb_goods, so the
            // expanded and collapsed views alternate.
            transaction.replace(R.id.tb_goods, spreadFragment);
            transaction.commit();//提交修改
        }
    }

    //4.收缩订单列表
    public void packUpGoodsList() {
        if (gouWu != null) {
            String json = GsonUtils.toJson(gouWu.goodsInfoList);
            confirmUI.setArrow(R.mipmap.arrow_gray_down);
            FragmentManager fm = confirmUI.getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            ConfirmPackUpFragment packUpFragment = ConfirmPackUpFragment.newInstance(json);
            transaction.replace(R.id.tb_goods, packUpFragment);
            transaction.commit();//提交修改
        }
    }

    //5.请求数据
    public void getOrderConfirmData(String orderNum) {
        if (Contants.isTest) {
            String json = confirmUI.getActivity().getIntent().getStringExtra(Contants.json);
            // Test mode reads the cart from the launching intent and passes null to initView, so
            // the screen must handle a missing OrderConfirm.
            gouWu = GsonUtils.fromJson(json, GouWu.class);
            confirmUI.initView(null);
        } else {
            OrderManager.selectOrder(confirmUI.getActivity(), orderNum, new NetCallback<OrderConfirm>() {

                @Override
                public void sucCallback(OrderConfirm obj) {
                    // A null response keeps the previous gouWu but still calls initView with null.
                    if (obj != null) {
                        gouWu = obj.getGouWu();
                    }
                    confirmUI.initView(obj);
                }

                @Override
                public void failCallback() {
                }
            });
        }
    }

    /**
     * 获得选择的时间
     */
    public String getSelTime() {
        // Appends ":00" to the stored day-and-slot string; returns null when no slot has been
        // picked or set by default.
        return TextUtils.isEmpty(currentTime) ? null : currentTime + ":00";
    }

    /**
     * Callbacks ConfirmHelp needs from its host screen; getActivity also provides the context and
     * the fragment manager.
     */
    interface ConfirmUI {
        void updateTime(String showTime);

        void setArrow(int mipmap);

        void initView(OrderConfirm obj);

        AppCompatActivity getActivity();
    }

    public String getCurrentDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    public static String getAfterDay(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar is lenient by default, so adding one to the last day of a month rolls over to
        // the first day of the next.
        calendar.setTime(date);
        int day = calendar.get(Calendar.DATE);
        calendar.set(Calendar.DATE, day + 1);
        return sdf.format(calendar.getTime());
    }
}
