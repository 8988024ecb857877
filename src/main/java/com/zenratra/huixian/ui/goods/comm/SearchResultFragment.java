/*
 * Lists goods in a RecyclerView, where a row opens the detail page and its cart button adds the
 * item to the cart. The list arrives as JSON in the "agrs1" argument and is parsed in
 * onCreateView; setGoodsList can later replace it with a new adapter. A cart tap goes through
 * GoodsCart.addGoods, and only on success does it animate toward the host's cart badge, post a
 * sticky RefreshCart and mark the cart as changed.
 */
package com.zenratra.huixian.ui.goods.comm;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.bean.eventbus.RefreshCart;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultFragment extends Fragment implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView rvRecycler;

    public static SearchResultFragment newInstance(String value) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_list, container, false);
        rvRecycler = view.findViewById(R.id.rv_recycler);
        String json =  getArguments().getString("agrs1");
        List<GoodsInfo> goodsList = GsonUtils.fromJson(json, GsonUtils.getListType(GoodsInfo.class));
        setGoodsList(goodsList);
        return view;
    }

    /**
     * A null list leaves the current adapter in place. Must run after onCreateView, which assigns
     * rvRecycler.
     */
    public void setGoodsList(List<GoodsInfo> goodsInfos) {
        if (goodsInfos != null) {
            rvRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            BaseQuickAdapter<GoodsInfo, BaseViewHolder> baseQuickAdapter =
                    new SearchResultAdapter(R.layout.item_search_result, goodsInfos);
            rvRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvRecycler.setAdapter(baseQuickAdapter);
            baseQuickAdapter.setOnItemClickListener(this);
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the adapter's own data, so the detail page gets the row's item as shown,
        // serialized to JSON.
        GoodsInfo goodsInfo = (GoodsInfo) adapter.getData().get(position);
        ActivityUtil.toDetailActivity(getActivity(), GsonUtils.toJson(goodsInfo));
    }


    private class SearchResultAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
        public SearchResultAdapter(int layoutResId, List<GoodsInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsInfo item) {
            // Name plus weight and unit when a weight is set: name "Apple", weight "500" and unit
            // "g" give "Apple 500g"; an empty weight shows the bare name.
            String showName = item.name;
            if (!TextUtils.isEmpty(item.weight))
                showName = showName + " " + item.weight + item.unitName;
            helper.setText(R.id.tv_name, showName)
                    .setText(R.id.tv_low_price, "¥ " + item.getPriceLow());
            helper.setText(R.id.tv_2, item.name2);
            helper.setText(R.id.tv_sale_nums, item.saleNums + "件");

            // The high price is filled in only when it is non-null, and cleared otherwise.
            if (item.getPriceHight() != null) {
                TextView textView = helper.getView(R.id.tv_high_price);
                textView.setText("¥ " + item.getPriceHight());
                // strike through the original price
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Clearing matters because holders are recycled: without it a row with no high
                // price would show the previous row's price.
                helper.setText(R.id.tv_high_price, "");
            }
            ImageView imageview = helper.getView(R.id.iv_image);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.defalut_load)
                    .error(R.mipmap.defalut_load);
            Glide.with(imageview.getContext())
                    .load(item.imgUrl)
                    .apply(options).
                    into(imageview);


            // Set anew on every bind, so the listener refers to this row's item and image rather
            // than those of an earlier row in a recycled holder.
            helper.getView(R.id.iv_gouwuche).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addGoods(item, imageview);

                }
            });
        }
    }

    private void addGoods(GoodsInfo item, ImageView imageview) {
        GoodsCart.addGoods(item, getActivity(), new NetCallback<String>() {
            @Override
            public void sucCallback(String obj) {
                // The animation runs only in a BaseGoodsActivity host, while the RefreshCart post
                // and the change flag happen for any host.
                if (getActivity() instanceof BaseGoodsActivity) {
                    ((BaseGoodsActivity) getActivity()).addGoodsAnim(imageview,item.imgUrl);
                }
                // Sticky, so a subscriber that registers later still receives the latest
                // RefreshCart.
                EventBus.getDefault().postSticky(new RefreshCart());
                GoodsCart.setGoodsChange(true);

            }

            // A failed add does nothing here: no animation, no event and no change flag.
            @Override
            public void failCallback() {

            }

        });


    }

}
