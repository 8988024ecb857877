/*
 * Loads category data for a two-pane category screen and reports it through FenLeiUI. initLeftData
 * fills the left pane with top-level categories, either from sample data or from
 * GoodsManager.categoryOne, converting each NetClassify with toClassifyLeft. getRightData fetches
 * the children of one category id. It passes them to initRightData together with that id, or
 * passes null on error, so the UI can tell which selection a reply belongs to.
 */
package com.zenratra.huixian.ui.goods.fenlei;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.huixian.net.bean.NetClassify;
import com.zenratra.huixian.net.manager.GoodsManager;
import com.zenratra.huixian.ui.goods.fenlei.bean.CategoryChildren;
import com.zenratra.huixian.ui.goods.fenlei.bean.GoodsClassify;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.TestData;
import com.zenratra.utillibrary.net.ErrorConsumer;
import com.zenratra.utillibrary.net.NetCallback;
import com.zenratra.utillibrary.net.NetService;
import com.zenratra.utillibrary.net.OKRequest;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class FenLeiHelp {

    private Activity context;
    private FenLeiUI fenLeiUI;

    public FenLeiHelp(Activity context, FenLeiUI fenLeiUI) {
        this.context = context;
        this.fenLeiUI = fenLeiUI;
    }

    public void getRightData(final int id) {
        // Id 0 sends no request and triggers no callback, so the right pane stays as it was.
        if (id != 0) {
            OKRequest<CategoryChildren> request = new OKRequest<CategoryChildren>() {
                @Override
                public void accept1(CategoryChildren result) {
                    // A null result is dropped without any callback, while an error reports null
                    // to the UI.
                    if (fenLeiUI != null && result != null) {
                        fenLeiUI.initRightData(id, result);
                    }
                }
            };
            ErrorConsumer error = new ErrorConsumer() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // The base error handling runs first, then the UI is told this id has no
                    // children.
                    super.accept(throwable);
                    if (fenLeiUI != null) {
                        fenLeiUI.initRightData(id, null);
                    }
                }
            };
            Observable<ResponseBody> observable = GoodsManager.categoryChildren(context, String.valueOf(id));
            NetService.execute(observable, request, error);
        }


    }


    public void initLeftData() {
        if (Contants.isTest) {
            // Unlike the right-pane callbacks, fenLeiUI is not null-checked here, so it must be
            // set before this runs.
            fenLeiUI.initLeftView(TestData.getFenleiLeft());
        } else {
            GoodsManager.categoryOne(context, new NetCallback<List<NetClassify>>() {
                @Override
                public void sucCallback(List<NetClassify> netClassifies) {
                    // An empty reply shows a long toast and leaves the left pane without data.
                    if (netClassifies.size() == 0) {
                        ToastUtils.showLong("查询分类失败，请稍后再试");
                    } else {
                        List<GoodsClassify> classifyLeftList = new ArrayList<>();
                        for (NetClassify netClassify : netClassifies) {
                            classifyLeftList.add(netClassify.toClassifyLeft());
                        }
                        fenLeiUI.initLeftView(classifyLeftList);
                    }

                }

                @Override
                public void failCallback() {

                }
            });
        }


    }

    public interface FenLeiUI {
        void initLeftView(List<GoodsClassify> classifyLefts);

        void initRightData(int categoryId, CategoryChildren children);
    }
}
