/*
 * Turns a category goods response into GoodsInfo objects: getFristGoods converts the first entry
 * and getGoods converts the rest, so together they cover the list without overlap. Both return
 * null when the list is null or empty.
 */
package com.zenratra.huixian.ui.goods.home.bean;

import com.zenratra.huixian.bean.GoodsInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CategoryGoodsNet {


    private int total;
    private List<CategorylistBean> categorylist;


    public GoodsInfo getFristGoods() {
        GoodsInfo goodsInfo = null;
        if (categorylist != null && categorylist.size() != 0) {
            CategorylistBean categorylistBean = categorylist.get(0);
            goodsInfo = categorylistBean.toGoodsInfo();
        }
        return goodsInfo;
    }

    public List<GoodsInfo> getGoods() {
        List<GoodsInfo> goodsInfoList = null;
        // A list with one entry yields an empty list here, while getFristGoods returns that entry.
        if (categorylist != null && categorylist.size() != 0) {
            goodsInfoList = new ArrayList<>();
            for (CategorylistBean categorylistBean : categorylist) {
                goodsInfoList.add(categorylistBean.toGoodsInfo());
            }
            // the first goods is served separately by getFristGoods()
            goodsInfoList.remove(0);
        }

        return goodsInfoList;
    }

    public static class CategorylistBean {

        private int id;
        private String code;
        private String name;
        private String weight;
        private Object supplierId;
        private String unitName;
        private String imageUrl;
        private String title;
        private double salePrice;
        private double formalPrice;
        private String saleNums;

        /**
         * Copies the fields into a new GoodsInfo: title becomes name2, salePrice becomes priceLow,
         * formalPrice becomes priceHight, and the numeric id becomes a string.
         */
        public GoodsInfo toGoodsInfo() {
            GoodsInfo goodsInfo1 = new GoodsInfo();

            goodsInfo1.name = name;//商品名称
            goodsInfo1.weight = weight;
            goodsInfo1.unitName = unitName;//商品单位
            goodsInfo1.name2 = title;//商品描述

            goodsInfo1.imgUrl = imageUrl;//图片
            goodsInfo1.priceLow = salePrice;//商品价格
            goodsInfo1.priceHight = formalPrice;//商品价格
            goodsInfo1.id = String.valueOf(id);//商品 ID
            // A code in exponent form such as 1.5E+3 is rewritten as 1500. A null or non-numeric
            // code makes BigDecimal throw, and the raw value is kept.
            try {
                goodsInfo1.code = new BigDecimal(code).toPlainString();
            } catch (Exception e) {
                goodsInfo1.code = code;
            }
            return goodsInfo1;
        }
    }
}
