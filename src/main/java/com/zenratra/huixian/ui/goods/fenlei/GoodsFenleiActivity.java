/*
 * Shows the goods list for one category, reusing the search and cart screen of BaseGoodsActivity.
 * initData decodes the category from the intent, creates GoodsFenleiHelp with its id and leaf
 * flag, and immediately requests the default multi sort. Each later sort action goes to the
 * category helper while the search box is empty, and to the inherited searchResultHelp once text
 * has been entered. Category results arrive in FenleiResult, which shows either the goods fragment
 * or the empty-result fragment.
 */
package com.zenratra.huixian.ui.goods.fenlei;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.ui.goods.comm.BaseGoodsActivity;
import com.zenratra.huixian.ui.goods.fenlei.bean.ContainTotalGoods;
import com.zenratra.huixian.ui.goods.fenlei.bean.GoodsClassify;
import com.zenratra.huixian.util.Contants;

public class GoodsFenleiActivity extends BaseGoodsActivity {


    private GoodsFenleiHelp fenleiHelp;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showCart(true);
        findViewById(R.id.tv_sousuo_jieguo).setVisibility(View.GONE);
        String json = getIntent().getStringExtra(Contants.json);

        // The intent must carry GoodsClassify JSON under Contants.json. classify is used below without
        // a null check.
        GoodsClassify classify = GsonUtils.fromJson(json, GoodsClassify.class);

        // Contants.arg2 marks a leaf category. If the extra is missing it defaults to false, and
        // the helper then uses the order-goods request.
        boolean isLast = getIntent().getBooleanExtra(Contants.arg2, false);
        LogUtils.i("devlog--GoodsFenleiActivity-->" + classify.id);


        fenleiHelp = new GoodsFenleiHelp(this, classify.id, isLast, new FenleiResult());

        // The first load starts right away with the multi sort, before the search hint is set.
        fenleiHelp.priceMultiSort();

        editText.setHint(classify.name);

    }

    @Override
    public void priceMultiSort() {
        if (TextUtils.isEmpty(getInputText())) {
            fenleiHelp.priceMultiSort();
        } else {
            searchResultHelp.priceMultiSort();
        }
    }

    @Override
    public void priceSalesRanking() {
        if (TextUtils.isEmpty(getInputText())) {
            fenleiHelp.priceSalesRanking();
        } else {
            searchResultHelp.priceSalesRanking();
        }
    }

    /**
     * isAsc true means ascending. For example, with an empty search box and isAsc false, this ends
     * in fenleiHelp.priceDesc.
     */
    @Override
    public void priceAsc(boolean isAsc) {
        if (TextUtils.isEmpty(getInputText())) {
            fenlei(isAsc);
        } else {
            search(isAsc);
        }

    }

    private void search(boolean isAsc) {
        if (isAsc) {
            searchResultHelp.priceAsc();
        } else {
            searchResultHelp.priceDesc();
        }

    }

    private void fenlei(boolean isAsc) {
        if (isAsc) {
            fenleiHelp.priceAsc();
        } else {
            fenleiHelp.priceDesc();
        }
    }


    private class FenleiResult implements GoodsFenleiHelp.GoodsFenLeiUI {

        @Override
        public void initView(ContainTotalGoods totalGoods) {
            // null comes from the helper's error path and leads to the empty-result fragment.
            if (totalGoods == null) {
                toSearchNullFragment();
            } else {
                toGoodsFragment(totalGoods.toGoods());
            }
        }
    }

}
