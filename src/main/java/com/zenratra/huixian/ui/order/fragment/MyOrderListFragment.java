/*
 * Shows one list of orders in a vertical RecyclerView. newInstance stores the orders as a JSON
 * string in the fragment's arguments. onCreateView parses that string back into CenterOrder
 * objects and hands them to an OrderAdapter with the item_order row layout. Nothing is kept in
 * fields, so each view creation parses the arguments again.
 */
package com.zenratra.huixian.ui.order.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.GsonUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.ui.order.adapter.OrderAdapter;
import com.zenratra.huixian.ui.order.bean.CenterOrder;

import java.util.List;

/**
 * 一个订单状态 tab 的订单列表。下拉刷新和 OrderList 事件的重新加载由 MyOrderFragment / AllOrderActivity
 * 处理，每次加载都会新建本页面。
 */
public class MyOrderListFragment extends Fragment {

  /**
   * Argument key that newInstance writes and onCreateView reads; the two must use the same string.
   */
  private static final String AGRS1 = "agrs1";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_recycler_list, container, false);
    // The argument is the JSON array of CenterOrder put there by newInstance.
    List<CenterOrder> centerOrders = GsonUtils.fromJson(getArguments().getString(AGRS1),
        GsonUtils.getListType(CenterOrder.class));
    RecyclerView recyclerView = view.findViewById(R.id.rv_recycler);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setAdapter(new OrderAdapter(R.layout.item_order, centerOrders));
    return view;
  }

  /**
   * Use this instead of the bare constructor, because onCreateView reads the Bundle set here.
   */
  public static MyOrderListFragment newInstance(String param1) {
    MyOrderListFragment fragment = new MyOrderListFragment();
    Bundle args = new Bundle();
    args.putString(AGRS1, param1);
    fragment.setArguments(args);
    return fragment;
  }
}
