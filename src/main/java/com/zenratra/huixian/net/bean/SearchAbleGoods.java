/*
 * Wraps a search result and converts each goods entry into a GoodsInfo. total is kept as received,
 * while getCount counts only the entries actually present.
 */
package com.zenratra.huixian.net.bean;

import com.zenratra.huixian.bean.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchAbleGoods {
    private int total;
    private List<Goods> goodsList;

    public int getCount() {
        // A null list counts as 0.
        if (goodsList != null && goodsList.size() > 0) {
            return goodsList.size();
        } else {
            return 0;
        }
    }

    public List<GoodsInfo> getGoodsList() {
        // A null list returns null rather than an empty list, so callers must check for it.
        if (goodsList == null) {
            return null;
        }
        List<GoodsInfo> goodsInfos = new ArrayList<>();
        for (Goods obj : goodsList) {
            goodsInfos.add(obj.toGoodsInfo());
        }
        return goodsInfos;
    }

    class Goods {
        private String id;
        private String imageUrl;
        private String name;
        private String title;
        private String weight;
        private double formalPrice;
        private double salePrice;
        private int saleNums;
        private String code;
        private String unitName;


        public GoodsInfo toGoodsInfo() {
            GoodsInfo info = new GoodsInfo(imageUrl);
            info.name = name;
            info.weight = weight;
            info.unitName = unitName;
            info.name2 = title;
            // salePrice becomes priceLow and formalPrice becomes priceHight.
            info.priceLow = salePrice;
            info.priceHight = formalPrice;
            // Every ".0" is removed from the id text, e.g. "15.0" gives "15". A null id throws
            // NullPointerException.
            info.id = id.replace(".0", "");
            info.code = code;

            info.saleNums = saleNums;
            return info;
        }
    }
}
