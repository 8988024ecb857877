/*
 * Holds one product's fields as public data. Its constructors fill the partial shapes that
 * different screens need, and its getters format the stored prices as text through PriceUtil.
 */
package com.zenratra.huixian.bean;

import com.zenratra.huixian.util.PriceUtil;

/**
 * 商品：各个接口的商品都转成它（toGoodsInfo），在界面之间以 JSON 传递，
 * 购物车里以它的 JSON 为键，也作为 EventBus 事件表示购物车有变化
 */
public class GoodsInfo {
    //商品id
    public String id;
    //商品编码，购物车、详情用
    public String code;
    //购物车这一行的id，删除用
    public String iddel;
    //仓库id
    public String supplierId;
    public String imgUrl;
    public String name;
    //副标题
    public String name2;
    public String weight;
    public String unitName;
    //现价
    public double priceLow;
    //原价
    public double priceHight;
    //订单、退款里的售价
    public double salePrice;
    //购物车、订单里的数量
    public int gouWucheCount;
    public int saleNums;
    public int status;

    public GoodsInfo() {
    }

    public GoodsInfo(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public GoodsInfo(String name, String name2, double priceLow, double priceHight, String imgUrl) {
        this.name = name;
        this.name2 = name2;
        this.priceLow = priceLow;
        this.priceHight = priceHight;
        this.imgUrl = imgUrl;
    }

    /**
     * salePrice also fills priceLow, so getPriceLow and getPrice show the same amount, while
     * formalPrice becomes the original price.
     */
    public GoodsInfo(String name, double salePrice, double formalPrice, String imgUrl) {
        this.name = name;
        this.salePrice = salePrice;
        this.priceLow = salePrice;
        this.priceHight = formalPrice;
        this.imgUrl = imgUrl;
    }

    /**
     * No original price is set here, so priceHight stays 0 and getPriceHight returns null.
     */
    public GoodsInfo(String name, double salePrice, String goodsId) {
        this.name = name;
        this.salePrice = salePrice;
        this.priceLow = salePrice;
        this.id = goodsId;
    }

    public String getPriceLow() {
        return PriceUtil.toPrice(priceLow);
    }

    /**
     * 没有原价时为 null，不显示
     */
    public String getPriceHight() {
        // Zero counts as "no original price": 0.0 gives null, while 12.5 is formatted by
        // PriceUtil.
        return priceHight == 0 ? null : PriceUtil.toPrice(priceHight);
    }

    public String getPrice() {
        return PriceUtil.toPrice(salePrice);
    }
}
