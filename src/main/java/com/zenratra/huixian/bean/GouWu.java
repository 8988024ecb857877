/*
 * Shopping-cart group for one supplier: the goods chosen from it, a total count, a discount and an
 * amount payable. getGoodsIds and getCounts walk goodsInfoList in the same order, so the nth id
 * lines up with the nth count taken from GoodsCart.
 */
package com.zenratra.huixian.bean;

import com.zenratra.huixian.util.goods.GoodsCart;

import java.util.List;

public class GouWu  implements Cloneable{

    public String supplierImg;
    public String cang_name;
    public List<GoodsInfo> goodsInfoList;
    String id;
    public int goodsCounts;
    public double youhui;
    private double yingFu;

    public GouWu(String cang_name, List<GoodsInfo> goodsInfoList, double youhui) {
        this.cang_name = cang_name;
        this.goodsInfoList = goodsInfoList;
        this.youhui = youhui;

    }


    /**
     * Starts with no goods list; setSel must supply one before getGoodsIds or getCounts, because
     * both read its size.
     */
    public GouWu(String name, String id, String supplierImg){
        this.cang_name = name;
        this.id = id;
        this.supplierImg = supplierImg;
        this.youhui = 0;
    }
    @Override
    public GouWu clone() {
        GouWu o = null;
        try {
            o = (GouWu) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public void setSel(List<GoodsInfo> goodsInfoList){
        this.goodsInfoList = goodsInfoList;
    }

    public String getSupplierId() {
        return id;
    }

    public void setYingFu(double yingFu){
        this.yingFu = yingFu;
    }

    /**
     * Joins ids with commas, e.g. ids 3 and 7 give "3,7"; an empty list gives an empty string.
     */
    public String getGoodsIds() {
        if(goodsInfoList.size() ==0){
            return "";
        }

        String ids= "";
        for(GoodsInfo info : goodsInfoList){
            ids +=info.id+",";
        }

        return ids.substring(0, ids.length()-1);
    }

    public String getCounts() {
        if(goodsInfoList.size() ==0){
            return "";
        }

        String counts= "";
        for(GoodsInfo info : goodsInfoList){
            // Each count is looked up in GoodsCart for that goods entry rather than stored here.
            int count = GoodsCart.getCount(info);
            counts +=count+",";
        }

        return counts.substring(0, counts.length()-1);
    }

    public String getGoodsCounts(){
            return "共"+goodsCounts+"件";
    }

}
