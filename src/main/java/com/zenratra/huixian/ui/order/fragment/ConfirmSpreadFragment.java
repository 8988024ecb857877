/*
 * Reuses the collapsed order list from ConfirmPackUpFragment, then appends to that list's adapter
 * the remaining goods from the same JSON argument, so the expanded view shows every item.
 */
package com.zenratra.huixian.ui.order.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsInfo;

import java.util.List;

/**
 * 展开：显示订单的全部商品。收起时的 ConfirmPackUpFragment 三个起只显示前两个，这里补上其余的。
 */
public class ConfirmSpreadFragment extends ConfirmPackUpFragment {

  private static final String AGRS1 = "agrs1";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    List<GoodsInfo> goodsInfos = GsonUtils.fromJson(getArguments().getString(AGRS1), GsonUtils.getListType(GoodsInfo.class));
    // Example: five goods give subList(2,5), which adds items three to five after the two already
    // shown; two or fewer goods add nothing.
    if (goodsInfos.size() > 2) {
      RecyclerView recyclerView = view.findViewById(R.id.rv_recycler);
      ((BaseQuickAdapter<GoodsInfo, ?>) recyclerView.getAdapter()).addData(goodsInfos.subList(2, goodsInfos.size()));
    }
    return view;
  }

  public static ConfirmSpreadFragment newInstance(String param1) {
    ConfirmSpreadFragment fragment = new ConfirmSpreadFragment();
    Bundle args = new Bundle();
    args.putString(AGRS1, param1);
    fragment.setArguments(args);
    return fragment;
  }
}
