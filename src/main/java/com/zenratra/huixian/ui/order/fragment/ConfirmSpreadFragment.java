package com.zenratra.huixian.ui.order.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.ui.order.adapter.OrderGoodsListAdapter;
import com.zenratra.huixian.util.jump.ActivityUtil;

import java.util.List;

/**
 * 展开：显示订单的全部商品（收起时见 ConfirmPackUpFragment，最多两个）。点商品进详情。
 */
public class ConfirmSpreadFragment extends Fragment {

  private static final String AGRS1 = "agrs1";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_recycler_list, container, false);

    // The argument is the JSON array of GoodsInfo stored under AGRS1 by newInstance.
    String json = getArguments().getString(AGRS1);
    List<GoodsInfo> goodsInfos = GsonUtils.fromJson(json, GsonUtils.getListType(GoodsInfo.class));

    BaseQuickAdapter<GoodsInfo, BaseViewHolder> baseQuickAdapter = new OrderGoodsListAdapter(
        R.layout.item_order_goods, goodsInfos);
    baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GoodsInfo goodsInfo = (GoodsInfo) adapter.getData().get(position);
        // Items without a code cannot open a detail page.
        if (TextUtils.isEmpty(goodsInfo.code)) {
          return;
        }
        ActivityUtil.toDetailActivity(view.getContext(), GsonUtils.toJson(goodsInfo));
      }
    });

    RecyclerView recyclerView = view.findViewById(R.id.rv_recycler);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setAdapter(baseQuickAdapter);
    recyclerView.addItemDecoration(
        new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    recyclerView.setNestedScrollingEnabled(false);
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
