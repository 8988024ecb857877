/*
 * Converts this record into a GoodsInfo through the name, sale price, formal price and image
 * constructor, then copies the remaining fields over.
 */
package com.zenratra.huixian.net.bean;

import com.zenratra.huixian.bean.GoodsInfo;

public class SelectCollect {

    private int goodsId;
    private String name;
    private int status;
    private String imageUrl;
    private double salePrice;
    private double formalPrice;
    private String title;
    private String weight;
    private String unitName;
    private String code;
    private String id;

    public GoodsInfo toGoodsInfo() {
        GoodsInfo info=new GoodsInfo(name,salePrice,formalPrice,imageUrl);
        // The id comes from the numeric goodsId, not the id text field, e.g. 42 gives "42".
        info.id=String.valueOf(goodsId);
        info.status=status;
        info.code=code;
        info.name2=title;
        info.weight=weight;
        info.unitName=unitName;
        return info;
    }
}
