/*
 * Shows an order summary as a mixed list of rows. The element's class picks the row type:
 * OrderInfo1 gives a key/value row, OrderInfo2 a coupon row and OrderInfo3 the discount and
 * amount-due row. The coupon row opens AvailableCouponActivity for a result on the hosting
 * Activity. updateYouHui then writes the new discount into the last two rows and rebinds them. The
 * list is owned by the caller and is edited in place.
 */
package com.zenratra.huixian.ui.order.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.OrderInfo1;
import com.zenratra.huixian.bean.OrderInfo2;
import com.zenratra.huixian.bean.OrderInfo3;
import com.zenratra.huixian.ui.order.activity.AvailableCouponActivity;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.PriceUtil;

import java.util.List;

public class OrderGoodsAdapter extends RecyclerView.Adapter {

    /**
     * The view-type codes 1, 2 and 3 must stay distinct, since onCreateViewHolder and
     * getItemViewType both branch on them.
     */
    public static final int youhui = 2;

    private int key_value = 1;
    private int zongfu = 3;

    List<Object> objectList;
    Activity activity;

    public OrderGoodsAdapter(List<Object> objectList, Activity activity) {
        this.objectList = objectList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view type picks which of the three layouts to inflate and which holder wraps it.
        return

                viewType == key_value ? new KeyValue(inflater.inflate(R.layout.item_order_key_value, parent, false)) :
                        viewType == youhui ? new YouHui(inflater.inflate(R.layout.item_order_youhui, parent, false)) :
                                viewType == zongfu ? new ZongFu(inflater.inflate(R.layout.item_order_zongfu, parent, false)) :
                                        null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object obj = objectList.get(position);


        // The holder class decides which OrderInfo type the element is cast to. This relies on
        // getItemViewType having given that element the matching code.
        if (holder instanceof KeyValue) {
            ((KeyValue) holder).setData((OrderInfo1) obj);
        }

        if (holder instanceof YouHui) {
            ((YouHui) holder).setData((OrderInfo2) obj);
        }

        if (holder instanceof ZongFu) {
            ((ZongFu) holder).setData((OrderInfo3) obj);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = objectList.get(position);

        // The checks run in order, so an element of a class outside the three types gets the base
        // adapter's default type.
        return obj instanceof OrderInfo1 ? key_value :
                obj instanceof OrderInfo2 ? youhui :
                        obj instanceof OrderInfo3 ? zongfu :
                                super.getItemViewType(position);
    }


    @Override
    public int getItemCount() {
        return objectList.size();
    }


    private class KeyValue extends RecyclerView.ViewHolder {

        private TextView tvKey, tvValue;

        public KeyValue(View inflate) {
            super(inflate);
            tvKey = inflate.findViewById(R.id.tv_key);
            tvValue = inflate.findViewById(R.id.tv_value);
        }

        public void setData(OrderInfo1 data) {
            tvKey.setText(data.key);
            tvValue.setText(data.value);


            // Values starting with "-", such as a "-5.00" deduction, are drawn in #FF8C2B; all
            // others are drawn in #333333.
            int color = data.value.startsWith("-") ? Color.parseColor("#FF8C2B") : Color.parseColor("#333333");
            tvValue.setTextColor(color);
        }
    }


    public class YouHui extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_value;
        String json;
        int couponCount;

        public YouHui(View inflate) {
            super(inflate);
            inflate.setOnClickListener(this);
            tv_value = inflate.findViewById(R.id.tv_value);
        }

        /**
         * The JSON and the coupon count are kept in fields so a later click can pass them on.
         */
        public void setData(OrderInfo2 data) {
            json = data.json;
            couponCount = data.getCouponCount();
            // With no coupons the row reads "暂无可用". With coupons but no discount applied it shows
            // the count, e.g. "3张可用". Once a discount is set it shows the amount, e.g. "优惠5元".
            if (couponCount == 0) {
                tv_value.setText("暂无可用");
            } else {
                if (data.youhui == 0) {
                    tv_value.setText(couponCount + "张可用");
                } else {
                    tv_value.setText("优惠" + data.youhui + "元");
                }
            }

        }

        @Override
        public void onClick(View view) {
            // The hosting Context must be an Activity. The result returns with request code 0 to
            // that Activity's onActivityResult.
            Intent intent = new Intent(view.getContext(), AvailableCouponActivity.class);
            intent.putExtra(Contants.json, json);
            ((Activity) view.getContext()).startActivityForResult(intent, 0);

        }
    }


    private class ZongFu extends RecyclerView.ViewHolder {

        private TextView tvYouhui, tvYingfu;

        public ZongFu(View inflate) {
            super(inflate);
            tvYouhui = inflate.findViewById(R.id.tv_youhui);
            tvYingfu = inflate.findViewById(R.id.tv_yingfu);
        }

        public void setData(OrderInfo3 data) {
            // The discount is shown with a "¥" prefix; the amount due is formatted without one.
            tvYouhui.setText("¥" + PriceUtil.toPrice(data.youhui));
            tvYingfu.setText(PriceUtil.toPrice(data.yingfu)+"");
        }

    }


    /**
     * A null argument is ignored. Otherwise the list must hold at least two elements, since the
     * last and second-to-last are read without checks.
     */
    public void updateYouHui(OrderInfo3 orderInfo3) {
        if (orderInfo3 == null) return;
        // The code assumes the coupon row is second-to-last and the totals row is last; each one
        // is changed only if it has the expected type.
        int last = objectList.size() - 1;
        int previous = objectList.size() - 2;
        Object end = objectList.get(last);
        Object pre_obj = objectList.get(previous);
        // The coupon row's discount is cast to int, so its label shows the discount as a whole
        // number.
        if (pre_obj instanceof OrderInfo2) {
            ((OrderInfo2) pre_obj).youhui = (int) orderInfo3.youhui;
        }
        if (end instanceof OrderInfo3) {
            ((OrderInfo3) end).yingfu = orderInfo3.yingfu;
            ((OrderInfo3) end).youhui = orderInfo3.youhui;
        }
        notifyDataSetChanged();
    }
}
