/*
 * Lets the user set the home address in one of three ways: the cached map location, a province,
 * city and district picker, or a search screen. An address from the location or from the search is
 * returned to the caller as RESULT_OK with the text under Contants.address, saved through
 * AddressSpUtil, and the activity then finishes. A picker choice only updates the label and is
 * remembered as the picker's starting point. Network changes swap the fragment in R.id.tb between
 * HomeAddressFragment and a network-empty fragment.
 */
package com.zenratra.huixian.ui.goods.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.sunchen.netbus.annotation.NetSubscribe;
import com.sunchen.netbus.type.NetType;
import com.sunchen.netbus.utils.NetworkUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.bean.MapAddress;
import com.zenratra.huixian.ui.activity.dizhi.AddressSearchActivity;
import com.zenratra.huixian.ui.goods.home.fragment.HomeAddressFragment;
import com.zenratra.huixian.util.AMapUtil;
import com.zenratra.huixian.util.AddressSpUtil;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.jump.FragmentUtil;

public class HomeAddressActivity extends BaseDarkActivity implements View.OnClickListener {

    CityPickerView mPicker=new CityPickerView();
    private CityConfig cityConfig;

    /**
     * Last picker selection. These stay null until the user confirms a choice, and are then reused
     * as the picker's defaults when it opens again.
     */
    String provinceStr,cityStr,districtStr;

    private TextView tvToMapSet;
    private TextView tvMapShow;

    @Override
    public int onLayout() {
        return R.layout.activity_address_set;
    }

    /**
     * Called by the net bus on each connectivity change, and once directly from initData for the
     * starting state. Every call replaces the fragment with a new instance, even when the network
     * type has not changed.
     */
    @NetSubscribe
    public void onNetChanged(NetType netType) {
        if (netType== NetType.NONE){
            toEmptyFragment();
        }else{
            toHomeAddressFragment();
        }
        LogUtils.d("HomeAddressActivity------isNetWorkConnected: "+netType.name());
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
        mPicker.init(this);
        // Non-cyclic wheels in the three-level province, city and district layout.
        cityConfig=new CityConfig.Builder()
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .build();

        mPicker.setConfig(cityConfig);


        //监听选择点击事件及返回结果
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The names are kept so the picker reopens on this choice. The tv_to_map_set label
                // shows the district name, although the setter is called setProvince.
                provinceStr = province.getName();
                cityStr = city.getName();
                districtStr = district.getName();
                String tip = province.getName()+"--"+city.getName()+"--"+district.getName();

                setProvince(district.getName());
            }

            @Override
            public void onCancel() {
                ToastUtils.showLong("已取消");
            }
        });

        // initAddress fills the label and the picker defaults from the cached location. Calling
        // onNetChanged afterwards shows the matching fragment without waiting for a network event.
        initAddress();
        onNetChanged(NetworkUtils.getNetType());
    }

    private void toHomeAddressFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        HomeAddressFragment homeAddressFragment = HomeAddressFragment.newInstance("");
        transaction.replace(R.id.tb, homeAddressFragment);
        transaction.commit();
    }

    public void toEmptyFragment(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentUtil.toNetworkEmptyFragment(fm);
    }

    private void initView() {
        tvToMapSet = (TextView) findViewById(R.id.tv_to_map_set);
        tvMapShow = (TextView) findViewById(R.id.tv_map_show);
        findViewById(R.id.tv_map_show).setOnClickListener(this);
        findViewById(R.id.tv_to_map_set).setOnClickListener(this);
        findViewById(R.id.tv_click_location).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the search screen started from tv_search, whose result carries a
        // MapAddress as JSON under Contants.address.
        if (requestCode == 0 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String addressStr = bundle.getString(Contants.address);

                MapAddress mapAddress = GsonUtils.fromJson(addressStr, MapAddress.class);
                if (mapAddress != null) {
                    setProvince(mapAddress.getProvince());
                    updateAddressShow(mapAddress.name);

                    TextView tvSearch = (TextView) findViewById(R.id.tv_search);
                    tvSearch.setText(mapAddress.name);

                    AMapLocation aMapLocation = new AMapLocation(mapAddress.name);
                    // Double.parseDouble throws on a null or non-numeric latitude or longitude
                    // string.
                    aMapLocation.setLatitude(Double.parseDouble(mapAddress.getLatitude()));
                    aMapLocation.setLongitude(Double.parseDouble(mapAddress.getLongitude()));

                    // Wrapping the search result in an AMapLocation lets it be saved the same way
                    // as a located address.
                    addressToHome(mapAddress.name, aMapLocation);
                }
            }
        }
    }

    /**
     * finish only schedules the close, so the address is still saved after it.
     */
    public void addressToHome(String address,AMapLocation aMapLocation){
        Intent intent= new Intent();
        intent.putExtra(Contants.address,address);
        setResult(RESULT_OK,intent);
        finish();
        AddressSpUtil.setHomeSpAddress(address,aMapLocation);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_click_location:
                // initAddress overwrites this text straight away with the cached location, and the
                // activity then closes with that location; without a fix, or with a failed one, it
                // stays, showing the retry hint.
                tvMapShow.setText("获取中...");
                initAddress();
                if (AMapUtil.getLocation() != null && AMapUtil.getLocation().getErrorCode() == 0)
                    addressToHome(AMapUtil.getAddress(), AMapUtil.getLocation());
                break;
            case R.id.tv_search:
                Intent intent = new Intent(this, AddressSearchActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_to_map_set:
                // Presets the wheels to the last confirmed choice before the picker is shown.
                setCitySel(provinceStr,cityStr,districtStr);
                mPicker.showCityPicker();
                break;
        }
    }

    /**
     * Shows the cached address, or the red retry hint when there is none. When a cached location
     * exists, it also presets the label and the picker's defaults.
     */
    private void initAddress() {
        AMapLocation aMapLocation = AMapUtil.getLocation();
        updateAddressShow(AMapUtil.getAddress());
        if (aMapLocation!=null) {
            setProvince(aMapLocation.getProvince());
            setCitySel(aMapLocation.getProvince(),aMapLocation.getCity(),aMapLocation.getDistrict());
        }
    }

    private void setCitySel(String province,String city,String district){

        cityConfig.setDefaultProvinceName(province);
        cityConfig.setDefaultCityName(city);
        cityConfig.setDefaultDistrict(district);
        mPicker.setConfig(cityConfig);
    }

    public void updateAddressShow(String address){

        // A null or empty address shows the hint in red. A real address resets the colour to dark
        // grey, so a former error colour does not stay.
        if (TextUtils.isEmpty(address)){
            tvMapShow.setText("无法获取定位，请刷新重试");
            tvMapShow.setTextColor(Color.RED);
        }else {
            tvMapShow.setText(address);
            tvMapShow.setTextColor(Color.parseColor("#333333"));
        }
    }

    public void setProvince(String province) {
        tvToMapSet.setText(province);
    }


}
