/*
 * Shows a bottom popup of up to five logistics steps joined by lines, revealing as many steps as
 * the order status given to the constructor calls for. showPop builds the window through
 * HuiHuiPopup, which hands back the inflated views and the PopupWindow; initView then hides all
 * but the first step and calls showView to reveal the first N. The window is kept in pop so that a
 * tap on the view_override area can dismiss it.
 */
package com.zenratra.uilibrary.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.uilibrary.R;
import com.zenratra.uilibrary.order.OrderLogistics;
import com.zenratra.uilibrary.util.HuiHuiPopup;

public class OrderLogisticsPop {
    public static final int PAY_OVER = 2;
    public static final int PICKING = 3;
    public static final int PICKING_OVER = 4;
    public static final int DELIVERY_OVER = 6;
    public static final int ORDER_OVER = 7;
    private PopupWindow pop;
    int pay_staut;
    private Context context;
    /**
     * lineIds and stutasIds are parallel: lineIds[i] is the line after step i, and initView reads
     * both with stutasIds' length, so they must stay the same length.
     */
    int[] lineIds = {R.id.line1, R.id.line2, R.id.line3, R.id.line4, R.id.line5};
    int[] stutasIds = {R.id.logistic1, R.id.logistic2, R.id.logistic3, R.id.logistic4, R.id.logistic5};
    OrderLogistics stutass[];
    View [] lines;

    public OrderLogisticsPop(Context context, int pay_staut) {
        this.context = context;
        this.pay_staut = pay_staut;
    }

    private void init() {
        pop = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_order_logistics, null);
        pop.setContentView(view);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.update();
        pop.setBackgroundDrawable(new BitmapDrawable());
        initView(view);
        view.findViewById(R.id.view_override).setOnClickListener(mClick);
    }

    /**
     * Titled: 初始化
     */
    private void initView(View view){
        lines = new View[stutasIds.length];
        stutass = new OrderLogistics [stutasIds.length];
        for (int i = 0; i < stutasIds.length; i++) {
            lines[i] = view.findViewById(lineIds[i]);
            stutass[i] = (OrderLogistics)view.findViewById(stutasIds[i]);
            // Step 0 stays visible for every status, so a status matching none of the checks
            // below, such as 1 or 8, shows only the first step.
            if (i != 0) stutass[i].setVisibility(View.INVISIBLE);
            lines[i].setVisibility(View.INVISIBLE);
        }
        // Statuses 2 and 3 both show two steps, 4 and 5 (delivering) show three, 9 (reviewed) all five.
        if (pay_staut == PAY_OVER) {//已付款
            showView(2);
        }
        if (pay_staut == PICKING) {//拣货中
            showView(2);
        }
        if (pay_staut == PICKING_OVER || pay_staut == 5) {//拣货完成
            showView(3);
        }
        if (pay_staut == DELIVERY_OVER) {//配送完成
            showView(4);
        }
        if (pay_staut == ORDER_OVER || pay_staut == 9) {//订单完成
            showView(5);
        }

    }

    /**
     * Titled: 显示view
     */
    private void showView(int count) {
        for (int i = 0; i < count; i++) {
            stutass[i].setVisibility(View.VISIBLE);
            if (i-1 != -1) lines[i-1].setVisibility(View.VISIBLE);
            if (i != lines.length - 1) lines[i].setVisibility(View.INVISIBLE);
        }
    }

    public void showPop(View view) {
        HuiHuiPopup.createPopup(context, R.layout.pop_order_logistics, new HuiHuiPopup.PopupUi() {
            @Override
            public void convert(BaseViewHolder helper, PopupWindow dialog) {
                // The window is stored before the listener is attached, because mClick dismisses
                // whatever pop holds.
                pop = dialog;
                helper.getView(R.id.view_override).setOnClickListener(mClick);
                initView(helper.itemView);
            }
        });
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pop.dismiss();
        }
    };
}
