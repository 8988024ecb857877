/*
 * Fills the order state block of an order detail screen as a DetailHelp.OrderStatelUI: initState
 * sets the title and hides the four secondary views, and each show method reveals and fills only
 * the ones it needs. tvOrderIdSend is shared by showCancelView, showOrderNum and showSignFor, and
 * tvName by showCancelView and showDelivery, so whichever of them runs last decides the text.
 * Since initState hides everything, calling it after a show method undoes that method's
 * visibility.
 */
package com.zenratra.huixian.ui.order.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.ui.order.activity.BatchRefundActivity;
import com.zenratra.huixian.ui.order.activity.DetailHelp;
import com.zenratra.huixian.ui.order.activity.RefundDetailActivity;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.pop.OrderLogisticsPop;
import com.zenratra.utillibrary.PermissionUtil;

import java.util.List;

/**
 * 订单状态显示 包括配送员，退款等等
 */
public class OrderStateFragment extends Fragment implements DetailHelp.OrderStatelUI {

  private TextView tvOrderStauts;
  private TextView tvOrderIdSend;
  private TextView tvName;
  private TextView tvToDelivery;
  private TextView tvOrderTuiqian;

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_state, container, false);
    tvOrderStauts = view.findViewById(R.id.tv_order_stauts);
    tvOrderIdSend = view.findViewById(R.id.tv_order_id_send);
    tvName = view.findViewById(R.id.tv_name);
    tvToDelivery = view.findViewById(R.id.tv_to_delivery);
    tvOrderTuiqian = view.findViewById(R.id.tv_order_tuiqian);

    return view;
  }

  @Override
  public void initState(String title, boolean popShow, int status) {
    tvOrderStauts.setText(title);
    tvOrderIdSend.setVisibility(View.GONE);
    tvName.setVisibility(View.GONE);
    tvToDelivery.setVisibility(View.GONE);
    tvOrderTuiqian.setVisibility(View.GONE);

    // The logistics popup is opened with the status given here; without popShow no listener is set
    // in this call.
    if (popShow) {
      tvOrderStauts.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          OrderLogisticsPop pop = new OrderLogisticsPop(getActivity(), status);
          pop.showPop(view);
        }
      });
    }
  }

  @Override
  public void showCancelView(String cancelReason) {
    // In the cancel case tvOrderIdSend acts as the label and tvName carries the reason.
    tvOrderIdSend.setText("取消原因");
    tvName.setText(cancelReason);
    tvOrderIdSend.setVisibility(View.VISIBLE);
    tvName.setVisibility(View.VISIBLE);
  }

  @Override
  public void showOrderNum(String orderNum) {
    tvOrderIdSend.setText("订单号："+orderNum);
    tvOrderIdSend.setVisibility(View.VISIBLE);
  }

  @Override
  public void showSignFor(String signFor) {
    tvOrderIdSend.setText("签收方式："+signFor );
    tvOrderIdSend.setVisibility(View.VISIBLE);
  }

  /**
   * The call permission is checked through PermissionUtil, which lint cannot see, hence the
   * suppression.
   */
  @SuppressLint("MissingPermission")
  @Override
  public void showDelivery(String deliveryName,String phone) {
    tvName.setText("配送员："+deliveryName);
    tvName.setVisibility(View.VISIBLE);
    tvToDelivery.setVisibility(View.VISIBLE);
    tvToDelivery.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // An empty number, or one containing a space, is treated as no number and only a toast is
        // shown.
        if (TextUtils.isEmpty(phone) || phone.contains(" ")) {
          ToastUtils.showLong("暂无手机号");
          return;
        }
        // The call is placed only when PermissionUtil.isCallPhone returns true.
        if (PermissionUtil.isCallPhone(getActivity())) {
          PhoneUtils.call(phone);
        }
      }
    });
  }

  @Override
  public void showRefund(boolean isRefund, String orderNum, List<GoodsInfo> goodsInfos) {
    tvOrderTuiqian.setVisibility(View.VISIBLE);
    // isRefund picks both the label and the target: true opens BatchRefundActivity with the order
    // number and the goods as JSON, false opens RefundDetailActivity with the order number only.
    tvOrderTuiqian.setText(isRefund ? "申请退款" : "查看退款");
    tvOrderTuiqian.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString(Contants.orderNum, orderNum);
        if (isRefund) {
          bundle.putString(Contants.json, GsonUtils.toJson(goodsInfos));
          ActivityUtil.startActivity(getActivity(), bundle, BatchRefundActivity.class);
        }else{
          // 查看退款详情页
          ActivityUtil.startActivity(view.getContext(),bundle,RefundDetailActivity.class);

        }

      }
    });
  }
}
