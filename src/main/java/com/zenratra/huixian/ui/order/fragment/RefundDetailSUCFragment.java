/*
 * Shows a finished refund. newInstance stores a RefundInfo as JSON in the arguments, and
 * onCreateView parses it, prints the formatted price and passes the creation, approval and arrival
 * times to the OrderStatusView. It reuses the in-progress refund layout and hides that layout's
 * cancel link.
 */
package com.zenratra.huixian.ui.order.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.ui.order.bean.RefundInfo;
import com.zenratra.huixian.util.PriceUtil;
import com.zenratra.uilibrary.order.OrderStatusView;

/**
 * 退款成功 状态：与 RefundIngFragment 同一布局，三步都已完成，不能再取消申请
 */
public class RefundDetailSUCFragment extends Fragment {

  /**
   * param1 is RefundInfo JSON, stored under "agrs1".
   */
  public static RefundDetailSUCFragment newInstance(String param1) {
    RefundDetailSUCFragment fragment = new RefundDetailSUCFragment();
    Bundle args = new Bundle();
    args.putString("agrs1", param1);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // This is the same layout as the in-progress page, so this page hides or leaves parts of it
    // rather than having its own.
    View view = inflater.inflate(R.layout.fragment_refund_ing, container, false);
    // The string is parsed on each view creation, and the key must match the one newInstance
    // writes.
    RefundInfo obj = GsonUtils.fromJson(getArguments().getString("agrs1"), RefundInfo.class);
    ((TextView) view.findViewById(R.id.tv_price)).setText("¥ " + PriceUtil.toPrice(obj.getPrice()));
    // A finished refund can no longer be withdrawn, so the cancel link from the shared layout is
    // removed from the page.
    view.findViewById(R.id.tv_click_cancel).setVisibility(View.GONE);

    // setSel is not called, so the view keeps all three steps done.
    OrderStatusView orderStatus = view.findViewById(R.id.osv_page);
    orderStatus.setCreatTime(obj.getCreatTime()).setPassTime(obj.getPassTime());
    orderStatus.setArrivalTime(obj.getArrivalTime());
    return view;
  }
}
