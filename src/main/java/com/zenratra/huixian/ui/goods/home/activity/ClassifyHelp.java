/*
 * Supplies the category page's data to a ClassifyUI callback, first the list of tabs and then the
 * content list for one tab. Contants.isTest switches between fixed sample data, delivered before
 * the method returns, and GoodsManager requests whose callbacks deliver the data later. Each
 * content list starts with a CategoryTitle whose background and text colour are taken from a
 * two-entry table, picked by a Random seeded with 1.
 */
package com.zenratra.huixian.ui.goods.home.activity;

import android.content.Context;

import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.net.manager.GoodsManager;
import com.zenratra.huixian.ui.goods.home.bean.CateInfoNet;
import com.zenratra.huixian.ui.goods.home.bean.CategoryGoodsNet;
import com.zenratra.huixian.ui.goods.home.bean.CategoryTitle;
import com.zenratra.huixian.ui.goods.home.bean.GoodsCategory;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.TestData;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ClassifyHelp {

    int categoryId;
    Context context;
    ClassifyUI classifyUI;

    public ClassifyHelp(Context context, int categoryId, ClassifyUI classifyUI) {
        this.categoryId = categoryId;
        this.classifyUI = classifyUI;
        this.context = context;
    }

    /**
     * Loads the tabs, shows them, then loads the first tab's goods, so the page starts with
     * content that matches the adapter's default selection of position 0.
     */
    public void cateInfo() {
        if (Contants.isTest) {
            List<CateInfoNet> cateInfoNets = new ArrayList<>();
            cateInfoNets.add(new CateInfoNet("惊爆品"));
            cateInfoNets.add(new CateInfoNet("热销品"));
            cateInfoNets.add(new CateInfoNet("分类二价"));
            classifyUI.updateClassify(cateInfoNets);
            categoryGoods(cateInfoNets.get(0));
        }else {
            GoodsManager.cateInfo(context, categoryId, new NetCallback<List<CateInfoNet>>() {
                @Override
                public void sucCallback(List<CateInfoNet> cateInfoNets) {
                    classifyUI.updateClassify(cateInfoNets);
                    // An empty list makes get(0) throw. The exception is only printed, so the tabs
                    // stay shown and no content is loaded.
                    try {
                        categoryGoods(cateInfoNets.get(0));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void failCallback() {

                }
            });
        }
    }

    public void categoryGoods(CateInfoNet cateInfoNet){

        List<GoodsCategory> goodsCategories = new ArrayList<>();
        List<ImgBgColor> mImgBgColor = new ArrayList<>();
        mImgBgColor.add(new ImgBgColor(R.mipmap.bg_green,"#689430"));
        mImgBgColor.add(new ImgBgColor(R.mipmap.bg_blue,"#ffffff"));

        // Seeded with the constant 1, the generator returns the same sequence on every call. Every
        // tab therefore gets the same header style and, in test mode, the same sample goods rows.
        Random r = new Random(1);
        int count = mImgBgColor.size();
        int index = r.nextInt(count);
        ImgBgColor imgBgColor = mImgBgColor.get(index);
            CategoryTitle categoryTitle = new CategoryTitle(cateInfoNet.name,imgBgColor.img_bg,imgBgColor.color);
        if (Contants.isTest) {
            // The sample list is the tab's header, one random goods row and the full goods grid,
            // followed by two fixed sections titled like the other test tabs.
            List<GoodsInfo> infos = TestData.getGoodsInfos();
            count = infos.size();
            goodsCategories.add(new GoodsCategory(categoryTitle));
            goodsCategories.add(new GoodsCategory(infos.get(r.nextInt(count))));
            goodsCategories.add(new GoodsCategory(infos));

            goodsCategories.add(new GoodsCategory(new CategoryTitle("热销品",R.mipmap.bg_blue,"#ffffff")));
            goodsCategories.add(new GoodsCategory(infos.get(r.nextInt(count))));

            goodsCategories.add(new GoodsCategory(new CategoryTitle("分类二价",R.mipmap.bg_green,"#689430")));
            goodsCategories.add(new GoodsCategory(infos));
            classifyUI.updateContent(goodsCategories);
        }
        else {
            // The header is added before the request so it leads the list. The callback appends
            // the single goods row and then the goods grid, and only after that publishes the
            // list.
            goodsCategories.add(new GoodsCategory(categoryTitle));

            GoodsManager.categoryGoods(context, cateInfoNet.id, new NetCallback<CategoryGoodsNet>() {
                @Override
                public void sucCallback(CategoryGoodsNet categoryGoodsNet) {
                    GoodsInfo goods = categoryGoodsNet.getFristGoods();
                    goodsCategories.add(new GoodsCategory(goods));
                    goodsCategories.add(new GoodsCategory(categoryGoodsNet.getGoods()));
                    classifyUI.updateContent(goodsCategories);
                }

                @Override
                public void failCallback() {

                }
            });
        }

    }

    class ImgBgColor{
        int img_bg ;
        String color;

        public ImgBgColor(int img_bg, String color) {
            this.img_bg = img_bg;
            this.color = color;
        }
    }

    /**
     * Result callbacks implemented by the activity; in test mode both run on the calling thread
     * before cateInfo returns.
     */
    interface ClassifyUI{
        void updateClassify(List<CateInfoNet> cateInfos);

        void updateContent(List<GoodsCategory> goodsCategories);
    }
}
