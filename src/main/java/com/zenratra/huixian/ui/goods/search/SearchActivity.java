/*
 * Runs the goods search screen, swapping the fragment in container R.id.tb between a search-tip
 * view, a no-network view, a goods list and a no-result view. The connection state picks the first
 * view in initData and picks again on every change reported to onNetChanged. A keyword from the
 * keyboard's send action, a hardware Enter or setEditTxt goes to searchResultHelp. Its results
 * come back through MySearchResult, which sets the result count, cart visibility and the shown
 * fragment. Sort actions reuse the keyword searchResultHelp last stored, and back from a result or
 * empty view returns to the tip view.
 */
package com.zenratra.huixian.ui.goods.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.sunchen.netbus.annotation.NetSubscribe;
import com.sunchen.netbus.type.NetType;
import com.sunchen.netbus.utils.NetworkUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.net.bean.SearchAbleGoods;
import com.zenratra.huixian.ui.goods.comm.BaseGoodsActivity;
import com.zenratra.huixian.ui.goods.comm.GoodsListFragment;
import com.zenratra.huixian.ui.goods.comm.SearchEmptyFragment;
import com.zenratra.huixian.ui.goods.search.fragment.SearchTipFragment;
import com.zenratra.huixian.util.jump.FragmentUtil;

/**
 * 搜索界面分为
 * 无网络的空白界面
 * 提示界面
 * 选项处理见BaseGoodsActivity
 */
public class SearchActivity extends BaseGoodsActivity {

    /**
     * Each change replaces the current fragment, so regaining a connection shows the tip view even
     * when results were on screen.
     */
    @NetSubscribe
    public void onNetChanged(NetType netType) {
        //无网络处理，搜索之后的选项
        if (netType == NetType.NONE) {
            toEmptyFragment();
        } else {
            toSearchTipFragment();
        }
        LogUtils.d("SearchActivity------isNetWorkConnected: " + netType.name());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The result-count label stays hidden until a search returns goods.
        findViewById(R.id.tv_sousuo_jieguo).setVisibility(View.GONE);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Replaces whatever callback the helper held, so search results reach MySearchResult.
        searchResultHelp.addCallback(new MySearchResult());
        // Any edit hides the count, since the count belongs to the previous keyword.
        editText.addTextChangedListener(new TextChanged());
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Triggered by the IME send action or a hardware Enter; event is null for soft
                // keyboard actions. Returning true consumes the action. When offline, no request
                // is made. A hardware Enter comes as key down and key up: only the down searches.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;

                    if (NetworkUtils.getNetType() == NetType.NONE) {
                        toEmptyFragment();
                    } else {
                        searchResultHelp.priceMultiSort(editText.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        // Picks the first view from the connection state at startup.
        if (NetworkUtils.getNetType() == NetType.NONE) {
            toEmptyFragment();
        } else {
            toSearchTipFragment();
        }
    }


    /**
     * Sort requests reuse the keyword searchResultHelp last stored and take no text from the edit
     * box.
     */
    @Override
    public void priceMultiSort() {
        searchResultHelp.priceMultiSort();
    }

    @Override
    public void priceSalesRanking() {
        searchResultHelp.priceSalesRanking();
    }

    @Override
    public void priceAsc(boolean isAsc) {
        // true requests ascending price and false requests descending price.
        if (isAsc) {
            searchResultHelp.priceAsc();
        } else {
            searchResultHelp.priceDesc();
        }
    }


    /**
     * The hardware back key follows the same path as the toolbar's left button.
     */
    @Override
    public void onBackPressed() {
        leftClick();
    }

    @Override
    protected void leftClick() {
        // Looks at whatever fragment sits in R.id.tb. A goods list or no-result view counts as a
        // step inside the search and is replaced by the tip view. Anything else, including no
        // fragment at all, goes to the base handling.
        Fragment curFragment = getSupportFragmentManager().findFragmentById(R.id.tb);
        boolean isChildFragment = (curFragment instanceof GoodsListFragment)
                || (curFragment instanceof SearchEmptyFragment);
        if ((curFragment != null) && isChildFragment) {
            // onDestroy is called directly on the fragment before the replace transaction.
            curFragment.onDestroy();
            toSearchTipFragment();
        } else {
            super.leftClick();
        }

    }

    private void toEmptyFragment() {
        showCart(false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentUtil.toNetworkEmptyFragment(fragmentManager);
    }


    private void toSearchTipFragment() {
        showCart(false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SearchTipFragment searchTipFragment = SearchTipFragment.newInstance("搜索提示");
        // A new tip fragment is built on every call. commit is queued, so the swap happens after
        // this method returns.
        fragmentTransaction.replace(R.id.tb, searchTipFragment);
        fragmentTransaction.commit();
    }

    public void setEditTxt(String editTxt) {
        // setText also fires TextChanged, which hides the old count. The cursor is then moved to
        // the end before the search starts.
        editText.setText(editTxt);
        editText.setSelection(editText.getText().length());
        searchResultHelp.priceMultiSort(editTxt);
    }

    public void setSearchResult(int searchResult) {
        TextView tvSearchResult = ((TextView) findViewById(R.id.tv_sousuo_jieguo));
        // For 37 results the label reads 约37个结果, and 0 hides the label.
        if (searchResult == 0) {
            tvSearchResult.setVisibility(View.GONE);
        } else {
            tvSearchResult.setVisibility(View.VISIBLE);
            String text = "约" + searchResult + "个结果";
            tvSearchResult.setText(text);

        }
    }


    private class TextChanged implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setSearchResult(0);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class MySearchResult implements SearchResultHelp.SearchResultUI {


        @Override
        public void updateSortResult(SearchAbleGoods obj) {
            // A null result or a count of 0 is handled like a failure: the cart is hidden and the
            // no-result view is shown.
            if (obj != null && obj.getCount() != 0) {
                showCart(true);
                setSearchResult(obj.getCount());
                toGoodsFragment(obj.getGoodsList());
            } else {
                showCart(false);
                toSearchNullFragment();
            }
        }

        @Override
        public void failCallback() {
            showCart(false);
            toSearchNullFragment();
        }
    }
}
