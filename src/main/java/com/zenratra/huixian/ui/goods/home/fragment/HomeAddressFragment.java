/*
 * Address picker screen: it lists up to two of the user's saved addresses plus nearby places found
 * around the current location, and hands a tapped entry to HomeAddressActivity. getUserAddress
 * starts both lookups, and each callback rebuilds its own RecyclerView with a fresh adapter. The
 * fragment listens on EventBus for UserAddress events, so an address change reloads both lists,
 * and a sticky event that was already posted arrives as soon as the fragment registers.
 * Registration starts in onCreateView, ends in onPause and is restored in onResume.
 */
package com.zenratra.huixian.ui.goods.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.UserAddress;
import com.zenratra.huixian.net.bean.AddressInfo;
import com.zenratra.huixian.net.manager.AddressManager;
import com.zenratra.huixian.ui.activity.LoginActivity;
import com.zenratra.huixian.ui.activity.dizhi.AddressNewActivity;
import com.zenratra.huixian.ui.goods.home.activity.HomeAddressActivity;
import com.zenratra.huixian.util.AMapUtil;
import com.zenratra.huixian.util.UserHelper;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HomeAddressFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeAddressFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view, kept so later callbacks can look up child views.
     */
    private View view;

    private RecyclerView rvRecyclerAddressList;
    private RecyclerView rvRecyclerNearby;


    public HomeAddressFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Registering here means a sticky UserAddress that was already posted is delivered right
        // away and calls getUserAddress.
        EventBus.getDefault().register(this);
        view = inflater.inflate(R.layout.fragment_address_set, container, false);

        view.findViewById(R.id.tv_click_to_add_adress).setOnClickListener(this);
        view.findViewById(R.id.tv_click_to_login).setOnClickListener(this);

        rvRecyclerNearby = view.findViewById(R.id.rv_recycler_nearby);
        rvRecyclerAddressList = view.findViewById(R.id.rv_recycler_address_list);

        getUserAddress();

        getArguments().getString("agrs1");


        return view;

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void userChange(UserAddress address) {
        LogUtils.e("userChange-->" + GsonUtils.toJson(address));
        getUserAddress();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events are not received while the fragment is paused.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The check avoids registering twice after onCreateView has already registered, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Issues two independent asynchronous requests, one for saved addresses and one for nearby
     * places, whose results may arrive in either order; each callback only touches its own list.
     */
    public void getUserAddress() {


        AddressManager.addressInfo(getActivity(), new NetCallback<List<AddressInfo>>() {
            @Override
            public void sucCallback(List<AddressInfo> addressInfos) {


                List<UserAddress> userItems = new ArrayList<>();


                // shows at most the first two addresses
                try {
                    // The second get throws when fewer than two addresses exist, and the catch
                    // keeps what was already added: one address gives a one-item list, none gives
                    // an empty list, and a null list also ends empty.
                    userItems.add(addressInfos.get(0).toUserAddress());
                    userItems.add(addressInfos.get(1).toUserAddress());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                initAddressRecycler(userItems);
            }

            @Override
            public void failCallback() {

            }
        });

        AMapUtil.getPeripheryList(getActivity(), new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // 1000 is the search's success code; a failed search keeps the list as it is.
                if (i != 1000) return;

                List<UserAddress> nearby = new ArrayList<>();
                ArrayList<PoiItem> pois = poiResult.getPois();
                // Each place becomes a UserAddress carrying its title, plus its longitude and
                // latitude as strings.
                for (PoiItem item : pois) {
                    UserAddress address = new UserAddress();
                    LatLonPoint latlon = item.getLatLonPoint();
                    address.setlonglat(item.getTitle(), String.valueOf(latlon.getLongitude()), String.valueOf(latlon.getLatitude()));
                    nearby.add(address);
                }


                initPeriphery(nearby);


            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        }, 5);


    }


    /**
     * The adapter is replaced each time, so the highlighted row resets on every reload.
     */
    private void initPeriphery(List<UserAddress> nearby) {
        NearbyAddressAdapter nearbyAddressAdapter = new NearbyAddressAdapter(R.layout.item_address_nearby_show, nearby);
        rvRecyclerNearby.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list is rebuilt on each load; its divider is added once.
        if (rvRecyclerNearby.getItemDecorationCount() == 0)
            rvRecyclerNearby.addItemDecoration(new DividerItemDecoration(getContext(),
                    DividerItemDecoration.VERTICAL));
        rvRecyclerNearby.setAdapter(nearbyAddressAdapter);

    }

    private void initAddressRecycler(List<UserAddress> userItems) {

        // Logged-out users see the prompt view and not the list; logged-in users see the list and
        // not the prompt, whatever the list holds.
        view.findViewById(R.id.cl_view).setVisibility(UserHelper.isLogin() ? View.GONE : View.VISIBLE);
        rvRecyclerAddressList.setVisibility(UserHelper.isLogin() ? View.VISIBLE : View.GONE);


        AddressAdapter addressAdapter = new AddressAdapter(R.layout.item_address_show, userItems);

        rvRecyclerAddressList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRecyclerAddressList.setAdapter(addressAdapter);

    }

    /**
     * Passes the chosen address to the host only when the host is HomeAddressActivity; under any
     * other host, a tap only moves the highlight.
     */
    private void toActivity(String item, AMapLocation aMapLocation) {

        if (getActivity() instanceof HomeAddressActivity) {
            ((HomeAddressActivity) getActivity()).addressToHome(item, aMapLocation);
        }


    }

    /**
     * The string is stored under the key agrs1 in the arguments bundle.
     */
    public static HomeAddressFragment newInstance(String param1) {
        HomeAddressFragment fragment = new HomeAddressFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the form for a new address.
            case R.id.tv_click_to_add_adress:

                ActivityUtils.startActivity(AddressNewActivity.class);

                break;
            case R.id.tv_click_to_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            default:
                break;
        }
    }

    private class AddressAdapter extends BaseQuickAdapter<UserAddress, BaseViewHolder> {

        /**
         * Position of the highlighted row; -1 means none, so no row shows its mark until one is
         * tapped.
         */
        int current = -1;

        public AddressAdapter(int layoutResId, List<UserAddress> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserAddress item) {
            helper.setText(R.id.tv1, item.address);

            // Name, sex and phone share one line, separated by five spaces.
            String str = item.name + "     " + item.sex + "     " + item.phone;

            helper.setText(R.id.tv2, str);


            String addressType = item.getTypeValue();
            helper.setText(R.id.tv3, addressType);


            // The type label is hidden when the address has no type text, and the tv4 mark shows
            // only for the default address.
            helper.setVisible(R.id.tv3, !TextUtils.isEmpty(addressType));
            helper.setVisible(R.id.tv4, item.isdefalut);

            helper.setVisible(R.id.iv_image, current == helper.getAdapterPosition());

            helper.getView(R.id.cl_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at the moment of the tap; notifyDataSetChanged then
                    // rebinds every row, so only this one shows iv_image.
                    current = helper.getAdapterPosition();
                    notifyDataSetChanged();

                    // The address text serves as the location's provider name, and the coordinates
                    // come from the saved address.
                    AMapLocation aMapLocation = new AMapLocation(item.address);
                    aMapLocation.setLatitude(item.getLatitude());

                    aMapLocation.setLongitude(item.getLongitude());

                    toActivity(item.address, aMapLocation);

                }
            });

        }
    }


    private class NearbyAddressAdapter extends BaseQuickAdapter<UserAddress, BaseViewHolder> {

        /**
         * Same highlight rule as AddressAdapter: the value stays -1 until a row is tapped.
         */
        int current = -1;

        public NearbyAddressAdapter(int layoutResId, @Nullable List<UserAddress> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserAddress item) {
            helper.setText(R.id.tv_address, item.address);

            helper.setVisible(R.id.iv_image, current == helper.getAdapterPosition());

            helper.getView(R.id.cl_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap works as in AddressAdapter: it highlights this row, then sends its
                    // address and coordinates to the host.
                    current = helper.getAdapterPosition();
                    notifyDataSetChanged();

                    AMapLocation aMapLocation = new AMapLocation(item.address);
                    aMapLocation.setLatitude(item.getLatitude());

                    aMapLocation.setLongitude(item.getLongitude());

                    toActivity(item.address, aMapLocation);

                }
            });

        }
    }

}
