/*
 * Sends goods search requests for one keyword through SearchKeyManager.searchableGoods. The
 * request methods differ only in the sort key string they pass. The keyword lives in keySearch,
 * set by the constructor and by priceMultiSort(String), and every other request reuses it. A
 * successful response goes to the single SearchResultUI callback, which addCallback can swap at
 * any time.
 */
package com.zenratra.huixian.ui.goods.search;

import android.app.Activity;

import com.zenratra.huixian.net.bean.SearchAbleGoods;
import com.zenratra.huixian.net.manager.SearchKeyManager;
import com.zenratra.utillibrary.net.NetCallback;

public class SearchResultHelp {
    private String keySearch;
    Activity context;
    /**
     * Only one callback is held, and results are dropped while it is null.
     */
    SearchResultUI callback;

    public interface SearchResultUI {
        void updateSortResult(SearchAbleGoods obj);

        void failCallback();
    }

    public SearchResultHelp(Activity activity, String keySearch, SearchResultUI callback) {
        this.keySearch = keySearch;
        context = activity;
        this.callback = callback;
    }

    /**
     * Replaces rather than adds: the previous callback stops receiving results.
     */
    public void addCallback(SearchResultUI mySearchResult) {
        callback = mySearchResult;
    }

    public void priceSalesRanking() {
        // Sales ranking sends the sort key saleNums.
        SearchKeyManager.searchableGoods(context, keySearch, "saleNums",
                new NetCallback<SearchAbleGoods>() {
                    @Override
                    public void sucCallback(SearchAbleGoods obj) {
                        if (callback != null) {
                            callback.updateSortResult(obj);
                        }
                    }

                    @Override
                    public void failCallback() {
                    }
                });
    }

    /**
     * Stores the keyword first, so priceMultiSort("apple") followed by priceAsc() requests apple
     * with sort key asc.
     */
    public void priceMultiSort(String keySearch) {
        this.keySearch = keySearch;
        priceMultiSort();
    }

    public void priceMultiSort() {
        SearchKeyManager.searchableGoods(context, keySearch, "count",
                new NetCallback<SearchAbleGoods>() {
                    @Override
                    public void sucCallback(SearchAbleGoods obj) {
                        if (callback != null) {
                            callback.updateSortResult(obj);
                        }
                    }

                    @Override
                    public void failCallback() {

                    }
                });
    }

    /**
     * desc and asc are the price-order keys, and both use the stored keyword.
     */
    public void priceDesc() {
        SearchKeyManager.searchableGoods(context, keySearch, "desc",
                new NetCallback<SearchAbleGoods>() {
                    @Override
                    public void sucCallback(SearchAbleGoods obj) {
                        if (callback != null) {
                            callback.updateSortResult(obj);
                        }
                    }

                    @Override
                    public void failCallback() {

                    }
                });
    }

    public void priceAsc() {
        SearchKeyManager.searchableGoods(context, keySearch, "asc",
                new NetCallback<SearchAbleGoods>() {
                    @Override
                    public void sucCallback(SearchAbleGoods obj) {
                        if (callback != null) {
                            callback.updateSortResult(obj);
                        }
                    }

                    @Override
                    public void failCallback() {

                    }
                });
    }


}
