/*
 * Maps an order record and its item list into a CenterOrder view model. The item count is the sum
 * of each item's count, and the payment amount is the first item's countsum. Both helpers return 0
 * when the list is null or empty, so toCenterOrder works without items.
 */
package com.zenratra.huixian.net.bean;

import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.ui.order.bean.CenterOrder;

import java.util.ArrayList;
import java.util.List;

public class NetOrder {
    String orderNum;
    String creatAt;
    String supplierName;
    String supplierImg;
    int status;
    int payType;
    int count;
    double countsum;
    List<OrderGoods> list;

    public int getTotalCount() {
        // Example: items with counts 2 and 3 give 5.
        if (list != null && list.size() != 0) {
            int totalCount = 0;
            for (OrderGoods obj : list) {
                totalCount += obj.count;
            }
            return totalCount;
        }
        return 0;
    }

    public double getCountPrice() {
        // Reads countsum from the first item only and does not add up the items, so any later
        // item's countsum has no effect on the result.
        if (list != null && list.size() != 0) {
            return list.get(0).countsum;
        }
        return 0;
    }

    /**
     * Builds the order-list view model; adds one GoodsInfo per item, in list order, holding just
     * its image URL; a null list adds none.
     */
    public CenterOrder toCenterOrder() {
        CenterOrder centerOrder = new CenterOrder();
        centerOrder.store_name = supplierName;
        centerOrder.store_img = supplierImg;
        centerOrder.order_stauts = status;
        centerOrder.pay_type = payType;
        centerOrder.total_count = getTotalCount();
        centerOrder.pay_money = getCountPrice();
        centerOrder.orderNum = orderNum;
        centerOrder.creatAt = creatAt;

        // The list is always created here, so callers get an empty list rather than null when
        // there are no items.
        centerOrder.goodsInfos = new ArrayList<>();

        if (list != null) {
            for (OrderGoods obj : list) {
                centerOrder.goodsInfos.add(new GoodsInfo(obj.imageUrl));
            }
        }

        return centerOrder;
    }

    private boolean check() {

        if (status == 8 || status == 1 || status == 2 || status == 9) {
            return true;
        } else {
            return false;
        }
    }

    class OrderGoods {
        String imageUrl;
        int count;
        double countsum;
    }
}
