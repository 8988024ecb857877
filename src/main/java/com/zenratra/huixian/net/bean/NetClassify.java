/*
 * Converts a category node into a GoodsClassify that holds at most one level of children, since
 * each child is built with a null child array.
 */
package com.zenratra.huixian.net.bean;

import com.zenratra.huixian.ui.goods.fenlei.bean.GoodsClassify;

import java.util.List;

public class NetClassify {
    private String name;
    private int id;
    private int parentId;
    private int order;
    private List<NetClassify> children;

    public GoodsClassify toClassifyLeft() {
        // A null or empty child list gives a null child array rather than an empty one, so leaf
        // categories are marked by null.
        if (children == null || children.size() == 0) {
            return new GoodsClassify(name, id, null);
        }
        GoodsClassify[] childClassifies = new GoodsClassify[children.size()];
        for (int i = 0; i < childClassifies.length; i++) {
            NetClassify child = children.get(i);
            childClassifies[i] = new GoodsClassify(child.name, child.id, null);
        }
        return new GoodsClassify(name, id, childClassifies);
    }
}
