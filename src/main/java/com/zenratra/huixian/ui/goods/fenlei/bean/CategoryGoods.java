/*
 * Holds one goods entry parsed from a category listing and copies its fields into a GoodsInfo for
 * display.
 */
package com.zenratra.huixian.ui.goods.fenlei.bean;

import com.zenratra.huixian.bean.GoodsInfo;

public class CategoryGoods{
//    "id": "1.0",
//            "name": "韩国水梨",
//            "unitName": "箱",
//            "title": "韩梨1箱，9个装",
//            "formalPrice": "118",
//            "weight": "9",
//            "salePrice": "108",
//            "saleNums": 100,
//            "code": "00000",
//            "imageUrl": "te/tew/teqw"
    private String id;
    private String name;
    private String unitName;
    private String title;
    private String weight;
    private String code;
    private String imageUrl;
    private double formalPrice;
    private double salePrice;

    private int saleNums;

    public GoodsInfo toGoodsInfo() {
        GoodsInfo goodsInfo=new GoodsInfo(name,salePrice,formalPrice,imageUrl);
        // Removes each ".0" from the id, e.g. "1.0" becomes "1"; a null id throws
        // NullPointerException here.
        goodsInfo.id=id.replace(".0","");
        // The title becomes the GoodsInfo's second name.
        goodsInfo.name2=title;
        goodsInfo.weight=weight;
        goodsInfo.unitName=unitName;
        goodsInfo.saleNums=saleNums;
        goodsInfo.code=code;
        return  goodsInfo;
    }

}
