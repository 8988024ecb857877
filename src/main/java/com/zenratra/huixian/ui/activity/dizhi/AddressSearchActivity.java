/*
 * Keyword place search: every text change and the keyboard's search action start a POI search
 * through AMapUtil, with this activity as the listener. onPoiSearched turns successful results
 * into MapAddress items and swaps them into a RecyclerView whose rows highlight the keyword.
 * Tapping a row returns that MapAddress as JSON in the Contants.address extra with RESULT_OK, and
 * closes the screen.
 */
package com.zenratra.huixian.ui.activity.dizhi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.bean.MapAddress;
import com.zenratra.huixian.ui.goods.home.activity.HomeAddressActivity;
import com.zenratra.huixian.util.AMapUtil;
import com.zenratra.huixian.util.Contants;
import com.zenratra.uilibrary.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchActivity extends BaseDarkActivity implements PoiSearch.OnPoiSearchListener, BaseQuickAdapter.OnItemClickListener {

    private EditText editText;
    /**
     * The adapter's list is replaced on each successful search.
     */
    BaseQuickAdapter<MapAddress, BaseViewHolder> baseQuickAdapter;

    @Override
    public int onLayout() {
        return R.layout.activity_address_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        editText = findViewById(R.id.search);
        editText.addTextChangedListener(new MyTextChanged());
        editText.setOnEditorActionListener(new SearchStartListener());

        initView();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // 1000 is the search's success code; a failed search keeps the list as it is.
        if (rCode != 1000) return;
        //得到根据关键字获取的Poi列表
        LogUtils.e("sunny-->" + poiResult.getPois().size() + "====" + rCode);

        // Each POI becomes a MapAddress with its province name copied in.
        List<MapAddress> mapAddresses = new ArrayList<>();
        ArrayList<PoiItem> pois = poiResult.getPois();
        MapAddress mapAddress;
        for (PoiItem item : pois) {
            mapAddress = new MapAddress(item);
            mapAddress.setProvince(item.getProvinceName());
            mapAddresses.add(mapAddress);
        }

        // The "no result" toast only follows a search started by the keyboard action, not one
        // started by typing. The flag is cleared by the first result that succeeds.
        if(isClickSearchBt){
            int count=poiResult.getPois().size();
            if(count==0){
                ToastUtils.showLong("没有查到地址");
            }

            isClickSearchBt=false;
        }

        // The old results are cleared first, so the list shows only the latest successful search.
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.addData(mapAddresses);
        baseQuickAdapter.notifyDataSetChanged();
    }


    private void initView() {

        RecyclerView rvRecycler = findViewById(R.id.rv_recycler);

        List<MapAddress> mapAddresses = new ArrayList<>();

        // The highlight keyword is read once, here, from the field's text at start-up; later
        // typing does not change it.
        baseQuickAdapter = new AddressSearchAdapter(R.layout.item_address_search, mapAddresses, editText.getText().toString());
        rvRecycler.setLayoutManager(new LinearLayoutManager(this));
        rvRecycler.setAdapter(baseQuickAdapter);
        //添加分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvRecycler.addItemDecoration(itemDecoration);

        //点击事件
        baseQuickAdapter.setOnItemClickListener(this);
    }

    /**
     * item去做什么，销毁这个页面，把数据带回去，
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // setResult hands this Intent to the activity that started this one for a result, so
        // naming HomeAddressActivity in it launches nothing.
        Intent intent = new Intent(this, HomeAddressActivity.class);
        Object obj = adapter.getData().get(position);

        // The tapped MapAddress is sent back as JSON under Contants.address.
        intent.putExtra(Contants.address, GsonUtils.toJson(obj));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * item的view控制逻辑
     */
    private class AddressSearchAdapter extends BaseQuickAdapter<MapAddress, BaseViewHolder> {
        String search;

        public AddressSearchAdapter(int layoutResId, List<MapAddress> data, String search) {
            super(layoutResId, data);
            this.search = search;
        }

        /**
         * item的view控制逻辑
         */
        @Override
        protected void convert(BaseViewHolder helper, MapAddress item) {

            helper.setText(R.id.tv_name2, item.name2);
            helper.getView(R.id.iv_image).setVisibility(View.GONE);

            // The row title is HTML: the keyword in green, then the name in gray with every
            // occurrence of the keyword removed. For example, keyword "B" and name "AB" show as a
            // green "B" followed by a gray "A".
            String s = "<font color='#4DC32D'>" + search + "</font>" +
                    "<font color='#333333'>" + item.name.replace(search, "") + "</font>";
            Spanned spanned = Html.fromHtml(s);
            helper.setText(R.id.tv_name1, spanned);
        }

    }

    /**
     * 以文字改变
     */
    private class MyTextChanged implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //排列后的结果
            AMapUtil.getLatlonList(AddressSearchActivity.this, charSequence.toString(), AddressSearchActivity.this);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * The keyboard search action sets this, and onPoiSearched reads it to decide whether to show
     * the no-result toast.
     */
    boolean isClickSearchBt=false;
    /**
     * 以点击搜索
     */
    private class SearchStartListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

            // Only the search action is consumed by returning true. Other editor actions return
            // false and keep their default handling.
            if (i == EditorInfo.IME_ACTION_SEARCH) {

                //手动隐藏 键盘
                UIUtil.hideKeyboard(textView);
                //排列后的结果
                isClickSearchBt=true;

                AMapUtil.getLatlonList(AddressSearchActivity.this, textView.getText().toString(), AddressSearchActivity.this);
                return true;
            }
            return false;
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }
}
