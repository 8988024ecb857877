/*
 * Shows at most the first two goods of an order, passed in as a JSON list, in a vertical list with
 * dividers. Tapping an item that has a non-empty code opens the detail screen with that item
 * serialized back to JSON. newInstance stores the JSON under the argument key that onCreateView
 * reads, so the fragment is meant to be created through it.
 */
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

import java.util.ArrayList;
import java.util.List;

public class ConfirmPackUpFragment extends Fragment {

  private static final String AGRS1 = "agrs1";



  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_recycler_list, container, false);

    String json = getArguments().getString(AGRS1);
    // The argument is expected to be a JSON array of GoodsInfo, as written by newInstance.
    List<GoodsInfo> goodsInfos = GsonUtils.fromJson(json, GsonUtils.getListType(GoodsInfo.class));

    // 限制只展示两个
    List<GoodsInfo> shownGoods = new ArrayList<>();
    // Takes min(size, 2): lists of 0, 1 or 2 items are kept whole, while 3 or more (say 5) are cut
    // to the first 2.
    int count = goodsInfos.size() < 3 ? goodsInfos.size() : 2;
    for (int i = 0; i < count; i++) {
      shownGoods.add(goodsInfos.get(i));
    }

    BaseQuickAdapter<GoodsInfo, BaseViewHolder> baseQuickAdapter = new OrderGoodsListAdapter(
        R.layout.item_order_goods, shownGoods);
    baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getData() is shownGoods, so position indexes the trimmed list, not the full one.
        GoodsInfo goodsInfo = (GoodsInfo) adapter.getData().get(position);
        // Items without a code cannot open a detail page, so the tap is ignored.
        if (TextUtils.isEmpty(goodsInfo.code)) {
          return;
        }
        ActivityUtil.toDetailActivity(view.getContext(), GsonUtils.toJson(goodsInfo));
      }
    });

    RecyclerView recyclerView = view.findViewById(R.id.rv_recycler);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setAdapter(baseQuickAdapter);
    DividerItemDecoration itemDecoration =
        new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
    recyclerView.addItemDecoration(itemDecoration);
    // Disabling nested scrolling lets the list move with an enclosing scrolling parent instead of
    // scrolling on its own.
    recyclerView.setNestedScrollingEnabled(false);
    return view;
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param param1 Parameter 1.
   * @return A new instance of fragment ConfirmPackUpFragment.
   */
  public static ConfirmPackUpFragment newInstance(String param1) {
    ConfirmPackUpFragment fragment = new ConfirmPackUpFragment();
    Bundle args = new Bundle();
    args.putString(AGRS1, param1);
    fragment.setArguments(args);
    return fragment;
  }
}
