/*
 * Goods record that converts to the shared GoodsInfo model through toGoodsInfo.
 */
package com.zenratra.huixian.net.bean;

import com.zenratra.huixian.bean.GoodsInfo;

import java.math.BigDecimal;

public class LovelyGoods {

   String goodsCode;
   String goodsWeight;
           double formalPrice;
   String goodsId;
   String unitName;
           double salePrice;
   String goodsImg;
   String goodsName;
   String goodsTitle;


    public GoodsInfo toGoodsInfo(){

        GoodsInfo goodsInfo = new GoodsInfo();
        goodsInfo.name=goodsName;
        goodsInfo.weight=goodsWeight;
        goodsInfo.unitName=unitName;
        goodsInfo.name2=goodsTitle;
        goodsInfo.imgUrl=goodsImg;
        goodsInfo.priceLow=salePrice;
        goodsInfo.priceHight=formalPrice;
        // goodsId is already a String, so a null id becomes the text "null".
        goodsInfo.id=String.valueOf(goodsId);
        try {
            // Numeric codes are normalized by BigDecimal, so "1.0E+3" becomes "1000"; any other
            // text is kept unchanged.
            BigDecimal db = new BigDecimal(goodsCode);
            goodsInfo.code=db.toPlainString();
        }catch (Exception e){
            goodsInfo.code=goodsCode;
        }

        return goodsInfo;
    }


}
