/*
 * Shows a refund in progress: parses a RefundInfo from the JSON argument set by newInstance,
 * prints its price, and hands its creation, pass and arrival times to an OrderStatusView. It picks
 * the highlighted step from which of those times are missing. The cancel link only shows a toast.
 */
package com.zenratra.huixian.ui.order.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.ui.order.bean.RefundInfo;
import com.zenratra.huixian.util.PriceUtil;
import com.zenratra.uilibrary.order.OrderStatusView;

/**
 * 退款中 状态
 */
public class RefundIngFragment extends Fragment implements View.OnClickListener {

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param param1 Parameter 1.
   * @return A new instance of fragment RefundIngFragment.
   */
  public static RefundIngFragment newInstance(String param1) {
    RefundIngFragment fragment = new RefundIngFragment();
    Bundle args = new Bundle();
    args.putString("agrs1", param1);
    fragment.setArguments(args);
    return fragment;
  }

  public RefundIngFragment() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view =  inflater.inflate(R.layout.fragment_refund_ing, container, false);
    // The key must match the literal used in newInstance.
    String json = getArguments().getString("agrs1");
    RefundInfo obj = GsonUtils.fromJson(json,RefundInfo.class);
    TextView tvPrice = view.findViewById(R.id.tv_price);

    // The price goes through PriceUtil.toPrice and is shown after a yen sign and a space.
    tvPrice.setText("¥ "+PriceUtil.toPrice(obj.getPrice()));

    view.findViewById(R.id.tv_click_cancel).setOnClickListener(this);

    String passTime = obj.getPassTime();
    String arrivalTime = obj.getArrivalTime();
    OrderStatusView orderStatus = view.findViewById(R.id.osv_page);
    orderStatus.setCreatTime(obj.getCreatTime()).setPassTime(passTime);
    orderStatus.setArrivalTime(arrivalTime);
    // With no pass time the step is 1, whatever the arrival time; a pass time with no arrival time
    // gives step 2; with both set, setSel is not called and the view keeps its own default.
    if (TextUtils.isEmpty(passTime)) {
      orderStatus.setSel(1);
    }else if (TextUtils.isEmpty(arrivalTime)) {
      orderStatus.setSel(2);
    }

    return view;
  }

  @Override public void onClick(View view) {
    int i = view.getId();
    if (i == R.id.tv_click_cancel) {
      ToastUtils.showLong("取消申请");
    }
  }
}
