/*
 * Holds recent and popular search entries and returns each list as a string array of goods names,
 * in list order.
 */
package com.zenratra.huixian.net.bean;

import java.util.List;

public class SearchRecord {

    private List<GoodsListBean> latelyList;//最近搜索
    private List<GoodsListBean> goodsList;//热门搜索

    public String[] getPopularArray() {

        // Both getters expect their list to be present. A null list throws NullPointerException,
        // and an empty one gives an empty array.
        int count = goodsList.size();
        String[] popularArray = new String[count];
        for (int i = 0; i < count; i++) {
            popularArray[i] = goodsList.get(i).goodsName;
        }
        return popularArray;
    }


    public String[] getZuiJinArray() {

        int count = latelyList.size();
        String[] zuiJinArray = new String[count];
        for (int i = 0; i < count; i++) {
            zuiJinArray[i] = latelyList.get(i).goodsName;
        }

        return zuiJinArray;
    }

    public static class GoodsListBean {
        private String goodsName;

    }


}
