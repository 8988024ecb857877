/*
 * Sends the goods requests for one category id, sorted by one of four keys. Each public method
 * chooses the request by isLast. Leaf categories call allCategory and get a plain goods list,
 * which request wraps in a ContainTotalGoods. Other categories call categoryOrderGoods, and
 * requestCT passes on the ContainTotalGoods it receives directly. Every path ends in
 * callback.initView, with null on error, so the caller handles a single result type.
 */
package com.zenratra.huixian.ui.goods.fenlei;

import android.app.Activity;

import com.zenratra.huixian.net.manager.GoodsManager;
import com.zenratra.huixian.ui.goods.fenlei.bean.CategoryGoods;
import com.zenratra.huixian.ui.goods.fenlei.bean.ContainTotalGoods;
import com.zenratra.utillibrary.net.ErrorConsumer;
import com.zenratra.utillibrary.net.NetService;
import com.zenratra.utillibrary.net.OKRequest;

import java.util.List;

public class GoodsFenleiHelp {
    private Activity activity;
    private String id;
    GoodsFenLeiUI callback;
    private boolean isLast;

    public GoodsFenleiHelp(Activity activity, int id, boolean isLast, GoodsFenLeiUI fenleiResult) {
        // The id is stored as text because both GoodsManager requests take it as a string; for
        // example, 12 becomes "12".
        this.id = String.valueOf(id);
        callback = fenleiResult;
        this.activity = activity;
        this.isLast = isLast;
    }

    /**
     * "count" is the sort key sent for the default multi sort; the other methods send "desc",
     * "asc" and "saleNums".
     */
    public void priceMultiSort() {

        if (isLast) {
            NetService.execute(GoodsManager.allCategory(activity, id, "count"), request, error);
        } else {
            NetService.execute(GoodsManager.categoryOrderGoods(activity, id, "count"), requestCT, error);
        }
    }

    public void priceDesc() {
        if (isLast) {
            NetService.execute(GoodsManager.allCategory(activity, id, "desc"), request, error);
        } else {
            NetService.execute(GoodsManager.categoryOrderGoods(activity, id, "desc"), requestCT, error);
        }
    }

    public void priceAsc() {
        if (isLast) {
            NetService.execute(GoodsManager.allCategory(activity, id, "asc"), request, error);
        } else {
            NetService.execute(GoodsManager.categoryOrderGoods(activity, id, "asc"), requestCT, error);
        }
    }

    public void priceSalesRanking() {
        if (isLast) {
            NetService.execute(GoodsManager.allCategory(activity, id, "saleNums"), request, error);
        } else {
            NetService.execute(GoodsManager.categoryOrderGoods(activity, id, "saleNums"), requestCT, error);
        }
    }

    /**
     * Listener for non-leaf categories. It passes the decoded wrapper to the UI unchanged.
     */
    OKRequest requestCT = new OKRequest<ContainTotalGoods>() {
        @Override
        public void accept1(ContainTotalGoods result) {
            if (callback != null) {
                callback.initView(result);
            }
        }
    };


    /**
     * Leaf requests return a bare list, so it is wrapped here so the UI gets the same type either
     * way.
     */
    OKRequest request = new OKRequest<List<CategoryGoods>>() {
        @Override
        public void accept1(List<CategoryGoods> result) {
            if (callback != null) {
                ContainTotalGoods obj = new ContainTotalGoods();
                obj.setGoods(result);
                callback.initView(obj);
            }
        }
    };

    /**
     * Shared by all eight request paths. After the base handling runs, null tells the UI to show
     * its empty state.
     */
    ErrorConsumer error = new ErrorConsumer() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            super.accept(throwable);
            if (callback != null) {
                callback.initView(null);
            }
        }
    };

    public interface GoodsFenLeiUI {
        void initView(ContainTotalGoods obj);
    }

}
