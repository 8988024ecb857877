/*
 * Converts one supplier's cart data into a GouWu with one GoodsInfo per line. As a side effect, it
 * also registers every line with GoodsCart.addGoods together with its count. Calling toGouWu again
 * calls addGoods again for each line, and what repeats do is up to GoodsCart. supplierId and list
 * must be non-null.
 */
package com.zenratra.huixian.net.bean;

import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.bean.GouWu;
import com.zenratra.huixian.util.goods.GoodsCart;

import java.util.ArrayList;
import java.util.List;

public class ShopCart {

    private String supplierId;
    private String supplierName;
    private String supplierImg;


    private List<ListBean> list;

    public GouWu toGouWu() {
        // Removes every ".0" from the supplier id text, e.g. "7.0" gives "7", before it is passed
        // to GouWu.
        String supplierIdText = supplierId.replace(".0", "");
        GouWu gouWu = new GouWu(supplierName, supplierIdText, supplierImg);
        List<GoodsInfo> goodsInfoList = new ArrayList<>();

        for (ListBean obj : list) {

            // The constructor receives name, sale price and goodsId. The cart line's own id goes
            // to iddel instead.
            GoodsInfo info = new GoodsInfo(obj.name, obj.salePrice, obj.goodsId);
            info.imgUrl = obj.imageUrl;
            info.code = obj.goodsCode;
            info.iddel = obj.id;
            info.weight = obj.weight;
            info.unitName = obj.unitName;
            // The per-line supplierId is copied as received, without the ".0" removal applied to
            // the top-level id.
            info.supplierId = obj.supplierId;
            goodsInfoList.add(info);
            // Runs inside the loop, so each line is registered with its own count, in list order,
            // while the GouWu is being built.
            GoodsCart.addGoods(info, obj.count);
        }
        gouWu.goodsInfoList = goodsInfoList;
        return gouWu;
    }

    /**
     * Getters and setters cover only some fields. toGouWu reads the private fields directly, which
     * the enclosing class is allowed to do.
     */
    public static class ListBean {

        private String id;
        private String goodsId;
        private String goodsCode;
        private String memberId;
        private String supplierId;
        private int count;
        private Object deviceNumber;
        private Object status;
        private Object addressId;
        private String creatAt;
        private String name;
        private String imageUrl;
        private double salePrice;
        private Object supplierImg;
        private Object supplierName;
        private String unitName;
        private String weight;

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public Object getDeviceNumber() {
            return deviceNumber;
        }

        public void setDeviceNumber(Object deviceNumber) {
            this.deviceNumber = deviceNumber;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSalePrice(int salePrice) {
            this.salePrice = salePrice;
        }

        public Object getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(Object supplierName) {
            this.supplierName = supplierName;
        }

        public Object getAddressId() {
            return addressId;
        }

        public void setAddressId(Object addressId) {
            this.addressId = addressId;
        }
    }
}
