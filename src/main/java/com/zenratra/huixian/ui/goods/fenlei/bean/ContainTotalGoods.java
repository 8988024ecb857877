/*
 * Holds a parsed page of category goods and converts them into GoodsInfo objects.
 */
package com.zenratra.huixian.ui.goods.fenlei.bean;

import com.zenratra.huixian.bean.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

public class ContainTotalGoods {
    int total ;
    List<CategoryGoods> categorylist;

    public int getCount(){
        return categorylist==null?0:categorylist.size();
    }

    /**
     * Unlike getCount, which treats a null list as empty, this loop needs categorylist to be set,
     * or it throws NullPointerException.
     */
    public List<GoodsInfo> toGoods() {

        List<GoodsInfo> goodsInfoList=new ArrayList<>();
        for (CategoryGoods categoryGoods: categorylist){
                goodsInfoList.add(categoryGoods.toGoodsInfo());
        }
        return goodsInfoList;
    }

    public void setGoods(List<CategoryGoods> goods) {
        this.categorylist=goods;
    }
}
