package com.zenratra.huixian.ui.order.fragment;

import android.app.Activity;

import com.zenratra.huixian.net.bean.NetOrder;
import com.zenratra.huixian.net.manager.OrderManager;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.List;

/**
 * 获取订单列表
 */
class OrderHelp {

  Activity activity;
  String type;
  OrderUI orderUI;

  public OrderHelp(Activity activity, String type, OrderUI orderUI) {
    this.activity = activity;
    this.type = type;
    this.orderUI = orderUI;
  }

  /**
   * Each call sends one request for the current type. A success passes its list to orderUI, a
   * failure passes null.
   */
  public void orderList() {
    OrderManager.orderList(activity, type, new NetCallback<List<NetOrder>>() {
      @Override
      public void sucCallback(List<NetOrder> objs) {
        orderUI.update(objs);
      }

      @Override
      public void failCallback() {
        orderUI.update(null);
      }
    });
  }

  interface OrderUI{
    /**
     * objs is passed on as received and may be null or empty.
     */
    void update(List<NetOrder> objs);
  }
}
