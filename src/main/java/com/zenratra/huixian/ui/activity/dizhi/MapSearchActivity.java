/*
 * Shows a map with a list of nearby places and a search box, and returns the place the user picks.
 * A nearby search runs on start and a keyword search on every text change. Each successful result
 * arrives in onPoiSearched, which turns it into MapAddress rows, rebuilds the list and puts a
 * marker on the first row. Tapping a row marks it on the map and leftClick sends it back as JSON,
 * together with its three AddressSel parts. The MapView is passed the activity's lifecycle calls
 * so it can draw, pause, save state and be destroyed.
 */
package com.zenratra.huixian.ui.activity.dizhi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.bean.AddressSel;
import com.zenratra.huixian.bean.MapAddress;
import com.zenratra.huixian.util.AMapUtil;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.TestData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MapSearchActivity extends BaseDarkActivity implements PoiSearch.OnPoiSearchListener, AMap.OnMapLoadedListener {


    /**
     * Created in initData from the saved state; the lifecycle overrides below forward to it, so it
     * must exist before they run.
     */
    MapView mMapView = null;

    private AMap aMap;
    private RecyclerView rvRecycler;

    @Override
    public int onLayout() {
        return R.layout.activity_map_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EditText search = findViewById(R.id.search);
        search.addTextChangedListener(new MyTextChange());
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        // The map object is taken once; the load listener lets onMapLoaded frame the marker when
        // the map is ready.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.getUiSettings().setZoomPosition(1);
            aMap.setOnMapLoadedListener(this);
        }
        // In test mode the list is first filled from TestData; a later successful search replaces
        // it.
        if(Contants.isTest){
            //测试
            List<MapAddress> mapAddresses = TestData.getMapAddress();
            initView(mapAddresses);
        }
        // Starts the nearby search with this activity as the listener, so its results come back
        // through onPoiSearched like the keyword search.
        AMapUtil.getPeripheryList(this, this);
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // 1000 is the search's success code; a failed search keeps the list as it is.
        if (i != 1000) return;
        // Each POI becomes a MapAddress carrying three AddressSel built from name and code pairs;
        // leftClick later returns these as separate extras.
        List<MapAddress> mapAddresses = new ArrayList<>();
        ArrayList<PoiItem> pois = poiResult.getPois();
        for (PoiItem item : pois) {
            MapAddress address = new MapAddress(item);
            address.sheng = new AddressSel(item.getProvinceName(),item.getProvinceCode());
            address.shi = new AddressSel(item.getCityName(),item.getCityCode());
            address.qu = new AddressSel(item.getAdName(),item.getAdCode());
            mapAddresses.add(address);
        }
        // The list is rebuilt even for an empty result, which clears the old rows before the early
        // return.
        initView(mapAddresses);
        if(mapAddresses.isEmpty()){
            return;
        }
        //第一条设置到地图中心
        setMark(mapAddresses.get(0));

        PoiItem obj = pois.get(0);
        // Debug output listing the first POI's getter values in one log line.
        String str = "getProvinceName==>"+obj.getProvinceName()+
                "-getTypeDes==>"+obj.getTypeDes()+
                "-getWebsite==>"+obj.getWebsite()+
                "-getShopID==>"+obj.getShopID()+
                "-getParkingType==>"+obj.getParkingType()+
                "-getCityName==>"+obj.getCityName()+
                "-getAdName==>"+obj.getAdName()+
                "-getBusinessArea==>"+obj.getBusinessArea()+
                "-getDirection==>"+obj.getDirection()+
                "-getAdCode==>"+obj.getAdCode()+
                "-getCityCode==>"+obj.getCityCode()+
                "-getPoiId==>"+obj.getPoiId()+
                "-getProvinceCode==>"+obj.getProvinceCode()+
                "-getPoiId==>"+obj.getPoiId()+
                "-getSnippet==>"+obj.getSnippet()+
                "-getTitle==>"+obj.getTitle();
        LogUtils.e("poi_debug"+str);

        // log every String field of the first POI via reflection
        Field[] declaredFields = obj.getClass().getDeclaredFields();
        String stringFields ="";
        // Each declared field is made accessible and read. Only values that are Strings are
        // appended; a field that cannot be read prints its stack trace and the loop goes on.
        for(Field field : declaredFields){
            field.setAccessible(true);
            String fieldName = field.getName();
            try {
                Object f = field.get(obj);
                if(f instanceof String){
                    stringFields+="=="+fieldName+"-->"+field.get(obj);
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        LogUtils.e("poi_debug"+stringFields);

    }

    @Override
    protected void leftClick() {
        // The result is always RESULT_OK. With a current address, the whole address and its sheng,
        // shi and qu parts are added as JSON; without one, the intent has no extras.
        Intent intent = new Intent();
        if(currentAddress!=null){
            intent.putExtra(Contants.address, GsonUtils.toJson(currentAddress));
            intent.putExtra(Contants.sheng_code, GsonUtils.toJson(currentAddress.sheng));
            intent.putExtra(Contants.shi_code, GsonUtils.toJson(currentAddress.shi));
            intent.putExtra(Contants.qu_code, GsonUtils.toJson(currentAddress.qu));
        }
        setResult(Activity.RESULT_OK,intent);
        super.leftClick();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Each call makes a new adapter, so the highlighted row goes back to the first row whenever
     * results change.
     */
    private void initView(List<MapAddress> mapAddresses) {
        rvRecycler = findViewById(R.id.rv_recycler);
        BaseQuickAdapter<MapAddress, BaseViewHolder> baseQuickAdapter = new AddressSearchAdapter(R.layout.item_address_search, mapAddresses);
        rvRecycler.setLayoutManager(new LinearLayoutManager(MapSearchActivity.this));
        rvRecycler.setAdapter(baseQuickAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // The divider is added once, not on every rebuild.
        if (rvRecycler.getItemDecorationCount() == 0) rvRecycler.addItemDecoration(itemDecoration);

        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(adapter instanceof AddressSearchAdapter){
                    ((AddressSearchAdapter)adapter).setSel(position);
                }
                Object object = adapter.getData().get(position);
                setMark((MapAddress) object);
                leftClick();
            }
        });
    }



    private LatLng latlng;
    MapAddress currentAddress;
    /**
     * Clears earlier markers so only one is drawn, stores the address that leftClick returns, and
     * reuses onMapLoaded to move the camera to it.
     */
    private void setMark(MapAddress address) {
        if(aMap!=null){
            aMap.clear();
        }
        currentAddress = address;
        latlng = new LatLng(address.point.getLatitude(), address.point.getLongitude());
        aMap.addMarker(new MarkerOptions().
                position(latlng).
                icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).
                perspective(true).draggable(true));
        onMapLoaded();
    }

    @Override
    public void onMapLoaded() {
        // 设置所有maker显示在当前可视区域地图中
        // Before the first marker there is no point to frame.
        if (latlng == null) return;
        // The bounds hold a single point, so the camera centres on the marker with 150 px of
        // padding.
        LatLngBounds.Builder bound = new LatLngBounds.Builder();
        bound.include(latlng);
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                bound.build(), 150));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * Only onTextChanged acts; the other two callbacks are left empty.
     */
    private class MyTextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Every change starts a new search, including clearing the text. Each reply that
            // succeeds rebuilds the list in onPoiSearched.
            AMapUtil.getLatlonList(MapSearchActivity.this, charSequence.toString(), MapSearchActivity.this);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    private class AddressSearchAdapter extends BaseQuickAdapter<MapAddress, BaseViewHolder> {

        /**
         * Position of the highlighted row; it starts at 0, so the first row is highlighted before
         * any click.
         */
        int index=0;
        public AddressSearchAdapter(int layoutResId, List<MapAddress> mapAddresses) {
            super(layoutResId, mapAddresses);
        }

        @Override
        protected void convert(BaseViewHolder helper, MapAddress item) {
            helper.setText(R.id.tv_name1,item.name)
                    .setText(R.id.tv_name2,item.name2);
            TextView textView = helper.getView(R.id.tv_name1);
            // The selected row shows iv_image and the highlight text colour; every other row hides
            // the image and uses the plain colour.
            boolean isSel = index == helper.getAdapterPosition();
            helper.getView(R.id.iv_image).setVisibility(isSel?View.VISIBLE:View.GONE);
            textView.setTextColor(isSel?Color.parseColor("#4DC32D"):Color.parseColor("#333333"));
        }

        /**
         * notifyDataSetChanged rebinds every row, which removes the highlight from the row
         * selected before.
         */
        public void setSel(int sel) {
            this.index = sel;
            notifyDataSetChanged();
        }
    }
}
