/*
 * Shared base for the search screens: it sets up the search box, the cart badge and the child area
 * R.id.tb, and leaves the three sort requests to subclasses. Input passes through ChineseFilter,
 * and submitting runs SearchResultHelp.priceMultiSort, whose result comes back through
 * MySearchResult and swaps in an empty-result page or a GoodsListFragment. toGoodsFragment
 * refreshes the list in place when a GoodsListFragment is already shown. The cart count is read
 * from GoodsCart at start and again on every GoodsInfo event posted on EventBus.
 */
package com.zenratra.huixian.ui.goods.comm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.sunchen.netbus.type.NetType;
import com.sunchen.netbus.utils.NetworkUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.bean.eventbus.BuyAgain;
import com.zenratra.huixian.net.bean.SearchAbleGoods;
import com.zenratra.huixian.ui.filter.ChineseFilter;
import com.zenratra.huixian.ui.goods.search.SearchResultHelp;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.huixian.util.goods.GoodsCartAnim;
import com.zenratra.uilibrary.CartTxtView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseGoodsActivity extends BaseDarkActivity implements View.OnClickListener {
    private CartTxtView cart;
    /**
     * Created in initData with an empty keyword and MySearchResult as its callback; protected, so
     * subclasses can reach it.
     */
    protected SearchResultHelp searchResultHelp;
    protected EditText editText;

    @Override
    public int onLayout() {
        return R.layout.activity_search;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers setXiaoHongDian, so cart changes posted elsewhere update the badge.
        EventBus.getDefault().register(this);
        findViewById(R.id.tv_sousuo_jieguo).setVisibility(View.GONE);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        editText = findViewById(R.id.search);
        cart = findViewById(R.id.ctv);
        searchResultHelp = new SearchResultHelp(this, "", new MySearchResult());
        editText.setFilters(new InputFilter[]{new ChineseFilter()});
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME send action and a hardware Enter. The event is null for
                // pure IME actions, hence the null check. Both cases are consumed, even when
                // offline and no search is made. A hardware Enter comes as key down and key up:
                // only the down searches.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
                    if (NetworkUtils.getNetType() != NetType.NONE)
                        searchResultHelp.priceMultiSort(editText.getText().toString());
                    return true;
                }
                return false;
            }
        });
        int count = GoodsCart.getCount();
        cart.setTotalCount(count);
        cart.setOnClickListener(this);
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    /**
     * The two views are toggled in opposite directions, so exactly one of the cart badge and the
     * cancel button is visible.
     */
    public void showCart(boolean isShow) {
        findViewById(R.id.ctv).setVisibility(isShow ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_cancel).setVisibility(!isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces whatever R.id.tb holds with an empty-result page for the current box text; the cart
     * and cancel toggle is left unchanged.
     */
    public void toSearchNullFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        String keyword = editText.getText().toString();
        SearchEmptyFragment emptyFragment = SearchEmptyFragment.newInstance(keyword);
        transaction.replace(R.id.tb, emptyFragment);
        transaction.commit();
    }


    private class MySearchResult implements SearchResultHelp.SearchResultUI {
        @Override
        public void updateSortResult(SearchAbleGoods obj) {
            // A null result and a zero count both lead to the empty page, as does a failed request
            // below.
            if (obj == null || obj.getCount() == 0) {
                toSearchNullFragment();
            } else {
                toGoodsFragment(obj.getGoodsList());
            }
        }

        @Override
        public void failCallback() {
            toSearchNullFragment();
        }
    }


    @Override
    public void onClick(View view) {
        // finish only schedules the teardown, so the BuyAgain post still goes out from this
        // instance.
        if (view.getId() == R.id.ctv) {
            finish();
            EventBus.getDefault().post(new BuyAgain());
        } else if (view.getId() == R.id.tv_cancel) {
            leftClick();
        }
    }

    /**
     * Runs on the main thread for any posted GoodsInfo; the event itself is ignored and the count
     * is read again from GoodsCart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setXiaoHongDian(GoodsInfo item) {
        int count = GoodsCart.getCount();
        cart.setTotalCount(count);

    }

    /**
     * Called by GoodsListFragment: selecting tab 0 calls priceMultiSort, selecting tab 2 calls
     * priceSalesRanking, and taps on the price tab call priceAsc with the new direction.
     */
    public abstract void priceSalesRanking();

    public abstract void priceMultiSort();

    public abstract void priceAsc(boolean isAsc);

    /**
     * Runs GoodsCartAnim from the item view toward the cart badge, passing R.id.container along.
     */
    public void addGoodsAnim(View itemView, String imgUrl) {
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        GoodsCartAnim.startAnimUp(itemView, imgUrl, cart, container);
    }

    public void toGoodsFragment(List<GoodsInfo> goodsInfos) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment currentFragment = fm.findFragmentById(R.id.tb);
        // An existing GoodsListFragment keeps its tabs and gets the list in its current page;
        // otherwise a new one is built from the list as JSON, since newInstance takes a String,
        // and the cart is shown.
        if (currentFragment instanceof GoodsListFragment) {
            ((GoodsListFragment) currentFragment).setGoodsList(goodsInfos);
        } else {
            String json = GsonUtils.toJson(goodsInfos);
            showCart(true);
            FragmentTransaction transaction = fm.beginTransaction();
            GoodsListFragment goodsListFragment = GoodsListFragment.newInstance(json);
            transaction.replace(R.id.tb, goodsListFragment);
            transaction.commit();
        }


    }
}
