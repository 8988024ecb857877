/*
 * Loads the home screen with two chained requests, first the home-page layout and then the
 * recommended goods, and passes both to a HomeUI callback in a single update. The layout result is
 * split into banner entries and a list of the other non-null page items, kept in order. The goods
 * request starts only once the layout callback has run, so the view receives goods, items and
 * banners together. If the goods request fails, the update still runs with null goods and the
 * layout already built.
 */
package com.zenratra.huixian.ui.goods.home.fragment;

import android.app.Activity;

import com.kelin.banner.BannerEntry;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.net.bean.HomePage;
import com.zenratra.huixian.net.bean.LovelyGoods;
import com.zenratra.huixian.net.manager.GoodsManager;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.HuihuiBannerView;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.MultiViewHolder;
import com.zenratra.utillibrary.net.ErrorConsumer;
import com.zenratra.utillibrary.net.NetService;
import com.zenratra.utillibrary.net.OKRequest;

import java.util.ArrayList;
import java.util.List;

public class HomeHelp {

    Activity activity;

    /**
     * homeUI may be null; both update paths check it before calling.
     */
    public HomeHelp(Activity activity, HomeUI homeUI) {
        this.activity = activity;
        this.homeUI = homeUI;
    }

    HomeUI homeUI;

    /**
     * goodsInfos is null when the goods request fails; bannerEntries is null when no page yields a
     * HuihuiBannerView.
     */
    public interface HomeUI {
        void updateHome(List<GoodsInfo> goodsInfos, List<MultiViewHolder> homeItemList, List<BannerEntry> bannerEntries);
    }

    public void homePage() {
        OKRequest<List<HomePage>> request = new OKRequest<List<HomePage>>() {

            @Override
            public void accept1(List<HomePage> homePages) {
                List<MultiViewHolder> homeItemList = new ArrayList<>();
                // Stays null unless a banner page is found; with several banner pages, the last
                // one's entries win.
                List<BannerEntry> bannerEntries = null;
                for (HomePage homePage : homePages) {
                    MultiViewHolder homeItem = homePage.getHomeItem(activity);
                    if (homeItem != null) {
                        // Banner pages are kept out of the item list; only their entries are
                        // passed on, as a separate argument.
                        if(homeItem instanceof HuihuiBannerView){
                            bannerEntries =homePage.getBanners();
                        }else {
                            homeItemList.add(homeItem);
                        }
                    }
                }
                // Chaining here means the UI is updated only after both requests, never with
                // layout alone on success.
                startTuiJian(homeItemList,bannerEntries);
            }
        };
        NetService.execute(GoodsManager.homePage(activity), request);
    }
    private  void startTuiJian(final  List<MultiViewHolder> homeItemList, final List<BannerEntry> bannerEntries ){
        OKRequest<List<LovelyGoods>> request = new OKRequest<List<LovelyGoods>>() {
            @Override
            public void accept1(List<LovelyGoods> lovelyGoods) {
                List<GoodsInfo> goodsInfos = new ArrayList<>();
                for (LovelyGoods goods :lovelyGoods ){
                    goodsInfos.add(goods.toGoodsInfo());
                }
                if(homeUI!=null)
                homeUI.updateHome( goodsInfos, homeItemList, bannerEntries);
            }


        };
        // On failure the layout and banners are kept, so the screen still renders without
        // recommendations.
        ErrorConsumer errorConsumer = new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(homeUI!=null)
                homeUI.updateHome( null, homeItemList, bannerEntries);
            }
        };
        NetService.execute(GoodsManager.lovelyGoods(activity), request, errorConsumer);
    }
}
