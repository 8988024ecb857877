/*
 * Shows a mixed list in which each element's runtime type picks the row kind: a String is either
 * coupon JSON or the exchange marker, and a List is a block of recommended goods. getItemViewType
 * maps each element to one of three type constants, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills coupon and goods rows. Coupon rows parse their JSON on every
 * bind, set visuals from the coupon status, and report clicks to an optional listener. Exchange
 * rows only show a toast when tapped.
 */
package com.zenratra.huixian.ui.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.Coupon;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.ui.adapter.GridTypeAdapter;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.Tuijianlist;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is held by reference, so changes to it show up only after the caller
     * notifies the adapter.
     */
    List<Object> objectList;
    /**
     * Null when built with the one-argument constructor, in which case coupon rows get no click
     * listener at all.
     */
    BaseQuickAdapter.OnItemClickListener onItemClick;
    /**
     * View type codes shared by getItemViewType and onCreateViewHolder, so both must use the same
     * three values.
     */
    private int youhuijuan = 1;
    private int duihuan = 2;
    private int tuijianlist = 3;

    public CouponAdapter(List<Object> objectList) {
        this.objectList = objectList;
    }

    public CouponAdapter(List<Object> list, BaseQuickAdapter.OnItemClickListener onItemClick) {
        this.objectList = list;
        this.onItemClick = onItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == youhuijuan) {
            view = inflater.inflate(R.layout.item_coupon1, parent, false);
            viewHolder = new Youhuijuan(view);
        } else if (viewType == duihuan) {
            view = inflater.inflate(R.layout.item_coupon2, parent, false);
            viewHolder = new Duihuan(view);
        } else if (viewType == tuijianlist) {
            view = inflater.inflate(R.layout.item_coupon_tuijianlist, parent, false);
            viewHolder = new MyTuijianlist(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Exchange rows are not bound here, because their layout is static. The Tuijianlist check
        // also matches MyTuijianlist.
        if (holder instanceof Youhuijuan) {
            ((Youhuijuan) holder).setData(objectList.get(position).toString(), position);
        }
        // The unchecked cast relies on getItemViewType giving this row type only to List elements.
        if (holder instanceof Tuijianlist) {
            ((Tuijianlist) holder).setData((List<GoodsInfo>) objectList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // strings are coupon json, or the exchange marker; lists are recommended goods
        Object item = objectList.get(position);
        if (item instanceof String) {
            // Only an exact match of the marker string becomes an exchange row, and every other
            // String is parsed as coupon JSON.
            if (String.valueOf(item).equals("兑换")) {
                return duihuan;
            } else {
                return youhuijuan;
            }
        } else if (item instanceof List) {
            return tuijianlist;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }


    /**
     * Recommended goods rows use a two-row grid layout and hide iv_2 in every cell.
     */
    private class MyTuijianlist extends Tuijianlist {
        public MyTuijianlist(View itemView) {
            super(itemView);
        }

        @Override
        public GridTypeAdapter getQuickAdapter(List<GoodsInfo> list) {
            return new GridTypeAdapter(R.layout.item_gridtype_2row, list) {
                @Override
                protected void convert(BaseViewHolder helper, GoodsInfo item) {
                    // The base binding runs first, so hiding iv_2 is applied after it and takes
                    // effect.
                    super.convert(helper, item);
                    helper.setVisible(R.id.iv_2, false);
                }
            };
        }
    }


    private class Duihuan extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Duihuan(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ToastUtils.showLong("去兑换");
        }
    }


    private class Youhuijuan extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Updated on each bind so a click reports the row's latest bound position.
         */
        int position;
        private ImageView imageView;
        private TextView tvPrice;
        private TextView tvCouponType;
        private TextView tvCouponTimeLimit;
        private ImageView ivUsedTag;
        private TextView tv_jianmian;
        private final View coupon_bg;

        public Youhuijuan(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            // The listener is attached only at holder creation, and onItemClick is set only in the
            // constructor, so this choice holds for the adapter's lifetime.
            if (onItemClick != null) {
                itemView.setOnClickListener(this);
            }

            tvPrice = itemView.findViewById(R.id.tv_price);
            tvCouponType = itemView.findViewById(R.id.tv_coupon_type);
            tvCouponTimeLimit = itemView.findViewById(R.id.tv_coupon_time_limit);
            ivUsedTag = itemView.findViewById(R.id.iv_used_tag);
            tv_jianmian = itemView.findViewById(R.id.tv_jianmian);
            coupon_bg = itemView.findViewById(R.id.coupon_bg);
        }


        public void setData(String json, int position) {

            this.position = position;

            Coupon coupon = GsonUtils.fromJson(json, Coupon.class);
            tvPrice.setText(coupon.getPrice());
            tvCouponType.setText(coupon.getType());
            tvCouponTimeLimit.setText(coupon.getTimeLimit());
            // A JianMianPrice of 100 produces "满100减免".
            tv_jianmian.setText("满" + coupon.getJianMianPrice() + "减免");

            // NOT_USED hides the tag and uses the unused background. USED shows the used tag. Any
            // other status shows the out tag over the used background.
            if (coupon.status == Coupon.NOT_USED) {
                ivUsedTag.setVisibility(View.GONE);
                coupon_bg.setBackgroundResource(R.mipmap.coupon_not_use);
            } else if (coupon.status == Coupon.USED) {
                ivUsedTag.setVisibility(View.VISIBLE);
                coupon_bg.setBackgroundResource(R.mipmap.coupon_used_bg);
                ivUsedTag.setImageResource(R.mipmap.coupon_tag_used);
            } else {
                ivUsedTag.setVisibility(View.VISIBLE);
                coupon_bg.setBackgroundResource(R.mipmap.coupon_used_bg);
                ivUsedTag.setImageResource(R.mipmap.coupon_tag_out);
            }
        }


        @Override
        public void onClick(View v) {
            if (onItemClick != null) {
                // The adapter argument is always null here, so a listener can rely only on the
                // view and the position.
                onItemClick.onItemClick(null, v, position);
            }
        }
    }

}
