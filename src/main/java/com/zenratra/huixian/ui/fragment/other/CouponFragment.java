/*
 * Lists the coupons passed in as a JSON argument, followed by one block of recommended goods.
 * initNet turns each coupon back into a JSON string in a mixed list. In test mode it appends
 * TestData goods; otherwise it fetches goods via GoodsManager.lovelyGoods and appends them once
 * they arrive. The adapter is set only inside initNet, after that data is ready, or with the
 * coupons alone if the request fails. Tapping an unused coupon closes the activity and posts a
 * ToShopping event.
 */
package com.zenratra.huixian.ui.fragment.other;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.Coupon;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.bean.eventbus.ToShopping;
import com.zenratra.huixian.net.bean.LovelyGoods;
import com.zenratra.huixian.net.manager.GoodsManager;
import com.zenratra.huixian.ui.my.adapter.CouponAdapter;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.TestData;
import com.zenratra.utillibrary.net.ErrorConsumer;
import com.zenratra.utillibrary.net.NetService;
import com.zenratra.utillibrary.net.OKRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponFragment extends Fragment implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView rvGoodsInfo;
    /**
     * Kept after parsing so that onItemClick can read a tapped coupon's status by position.
     */
    private List<Coupon> coupons;

    public static CouponFragment newInstance(String param1) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    public CouponFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_list, container, false);
        rvGoodsInfo = (RecyclerView) view.findViewById(R.id.rv_recycler);
        rvGoodsInfo.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Same "agrs1" key that newInstance writes.
        String couponsJson = getArguments().getString("agrs1");
        coupons = GsonUtils.fromJson(couponsJson, GsonUtils.getListType(Coupon.class));
        // In non-test mode the RecyclerView has no adapter until the network callback or the error
        // handler runs.
        initNet(coupons);
        return view;
    }

    private void initNet(final List<Coupon> coupons) {

        // Coupons fill the first entries as JSON strings; at most one goods list is then added
        // last, so CouponAdapter receives mixed element types.
        final List<Object> objects = new ArrayList<>();
        for (Coupon coupon : coupons) {
            objects.add(GsonUtils.toJson(coupon));
        }

        if (Contants.isTest) {
            objects.add(TestData.getGoodsInfos());
            // The test branch uses the one-argument constructor and does not pass this fragment as
            // the click listener, unlike both network branches.
            rvGoodsInfo.setAdapter(new CouponAdapter(objects));
        } else {
            OKRequest<List<LovelyGoods>> request = new OKRequest<List<LovelyGoods>>() {
                @Override
                public void accept1(List<LovelyGoods> lovelyGoods) {
                    // Each LovelyGoods is converted with toGoodsInfo, keeping the server's order.
                    List<GoodsInfo> goodsInfos = new ArrayList<>();
                    for (LovelyGoods goods : lovelyGoods) {
                        goodsInfos.add(goods.toGoodsInfo());
                    }
                    // Added after all coupon entries, so the goods block appears below them.
                    objects.add(goodsInfos);
                    rvGoodsInfo.setAdapter(new CouponAdapter(objects,CouponFragment.this));
                }
            };
            ErrorConsumer error = new ErrorConsumer() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On failure the adapter is still set, with the coupon entries alone and no
                    // goods list.
                    rvGoodsInfo.setAdapter(new CouponAdapter(objects,CouponFragment.this));
                }
            };
            NetService.execute(GoodsManager.lovelyGoods(getActivity()),request,error);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions map straight onto coupons because the coupons take the first entries of the
        // adapter's list.
        if(coupons.get(position).status == Coupon.NOT_USED){
            // The activity is finished before ToShopping is posted on the default EventBus, for
            // whatever subscriber handles the move to shopping.
            getActivity().finish();
            EventBus.getDefault().post(new ToShopping());
        }
    }
}
