/*
 * Fetches one type of order list when loadData runs, either as the lazy-load hook it overrides or
 * on pull-to-refresh. It then swaps a child fragment into R.id.tb: an empty-state page when the
 * reply is empty or the request failed, otherwise a list page fed the orders converted to
 * CenterOrder and serialized to JSON. The list type comes from the argument set by newInstance and
 * goes to OrderHelp, whose replies arrive through the inner MyOrderUI.
 */
package com.zenratra.huixian.ui.order.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.LazyLoadFragment;
import com.zenratra.huixian.net.bean.NetOrder;
import com.zenratra.huixian.ui.fragment.center.OrderEmptyLoignFragment;
import com.zenratra.huixian.ui.order.bean.CenterOrder;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends LazyLoadFragment {

  private static final String AGRS1 = "agrs1";
  /**
   * 列表类型，也是请求订单列表的参数
   */
  private String listType;
  private OrderHelp orderHelp;
  private SwipeRefreshLayout mSwipeRefreshLayout;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_list_refresh, container, false);
    listType = getArguments().getString(AGRS1);
    // A new OrderHelp is built each time the view is created, bound to this fragment's list type
    // and UI callback.
    orderHelp = new OrderHelp(getActivity(), listType,new MyOrderUI());
    mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
    mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadData();
      }
    });
    return view;
  }

  @Override
  public void loadData() {
    // orderHelp exists only after onCreateView, so a call before the view is created does nothing.
    if (orderHelp != null) {
      orderHelp.orderList();
    }
  }

  /**
   * 跳转到空布局
   */
  public void toEmptyFragment() {
    FragmentManager fm = getChildFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    OrderEmptyLoignFragment emptyFragment = OrderEmptyLoignFragment.newInstance("");
    transaction.replace(R.id.tb, emptyFragment);
    // Allowing state loss lets the swap commit even when the reply lands after state was saved,
    // though that swap may then not survive a restore.
    transaction.commitAllowingStateLoss();
  }

  /**
   * 跳转到订单列表
   */
  public void toOrderListFragment(List<NetOrder> objs) {

    List<CenterOrder> centerOrders = new ArrayList<>();
    for (NetOrder netOrder : objs) {
      centerOrders.add(netOrder.toCenterOrder());
    }

    LogUtils.e("okhttp-->--->" + listType);
    FragmentManager fm = getChildFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    MyOrderListFragment orderListFragment =
        MyOrderListFragment.newInstance(GsonUtils.toJson(centerOrders));
    transaction.replace(R.id.tb, orderListFragment);
    transaction.commitAllowingStateLoss();
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param param1 Parameter 1.
   * @return A new instance of fragment MyOrderFragment.
   */
  public static MyOrderFragment newInstance(String param1) {
    MyOrderFragment myOrderFragment = new MyOrderFragment();
    Bundle args = new Bundle();
    args.putString(AGRS1, param1);
    myOrderFragment.setArguments(args);
    return myOrderFragment;
  }

  private class MyOrderUI implements OrderHelp.OrderUI{

    @Override
    public void update(List<NetOrder> objs) {
      // The spinner is stopped on every reply, success or failure, before checking whether the
      // page is still attached.
      mSwipeRefreshLayout.setRefreshing(false);
      // 回复到达时页面已离开，就不再换页
      if (!isAdded()) return;
      // OrderHelp passes null on failure, so a failed request and an empty list both show the
      // empty page.
      if (objs == null || objs.size() == 0) {
        toEmptyFragment();
      } else {
        toOrderListFragment(objs);
      }
    }
  }

}
