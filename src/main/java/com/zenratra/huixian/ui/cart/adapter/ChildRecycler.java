/*
 * Builds and drives the inner list of cart goods for one store row. setView attaches a
 * ChildAdapter to the row's RecyclerView, and the adapter draws each GoodsInfo with quantity
 * buttons, swipe delete, an image and a selection toggle. Selection is keyed by the GsonUtils JSON
 * of each item and kept in two holders: cartSel belongs to one instance and serves checkout, while
 * the static outerMap is shared by all instances and serves the edit panel. The static
 * isOuterPanelShow decides which holder the toggles and icons use. Call setView before any method
 * that reads childQuickAdapter.
 */
package com.zenratra.huixian.ui.cart.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.aitsuki.swipe.SwipeItemLayout;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.ui.cart.CartFragment;
import com.zenratra.huixian.ui.cart.fragment.CartListFragment;
import com.zenratra.huixian.util.PriceUtil;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.huixian.util.goods.ShoppingHodler;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：购物车 子类 RecyclerView 设置
 */

public class ChildRecycler implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Created by setView and null until then, so selAll, unSelAll, isSelAll, getSelPrice,
     * getSelGoods and getAdapter all depend on setView having run first.
     */
    BaseQuickAdapter<GoodsInfo, BaseViewHolder> childQuickAdapter;
    /**
     * The outer store-list adapter. It is redrawn after quantity changes and, when it is a
     * UserCangAdapter, it is told about selection changes and swipe deletions.
     */
    BaseQuickAdapter parent;
    //  存储json 用户选择的店铺及商品信息
    ShoppingHodler cartSel = new ShoppingHodler<>();
    //  管理 底部编辑面板 用户选择的信息
    static ShoppingHodler outerMap = new ShoppingHodler<>();

    Context mContext;
    Fragment fragment;

    //    底部编辑面板 是否显示
    static boolean isOuterPanelShow;

    /**
     * The context is read from the fragment once, here. The fragment is kept for the delete
     * request's activity and for reaching CartListFragment and CartFragment after a swipe delete.
     */
    public ChildRecycler(BaseQuickAdapter gouWuCheAdapter, Fragment fragment) {
        parent = gouWuCheAdapter;
        mContext = fragment.getContext();
        this.fragment = fragment;
    }

    /**
     * Each call replaces childQuickAdapter with a new ChildAdapter over goodsInfoList and
     * registers this object as its click handler, so item taps open the detail screen.
     */
    public void setView(RecyclerView rvGoodsInfo, List<GoodsInfo> goodsInfoList) {
        childQuickAdapter = new ChildAdapter(R.layout.item_item_gouwuche, goodsInfoList);
        rvGoodsInfo.setLayoutManager(new LinearLayoutManager(rvGoodsInfo.getContext()));
        rvGoodsInfo.setAdapter(childQuickAdapter);
        childQuickAdapter.setOnItemClickListener(this);


    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
//        跳转商品详情
        GoodsInfo goodsInfo = childQuickAdapter.getData().get(position);
        // The detail screen receives the item as a JSON string, the same serialization this class
        // uses as its selection key.
        String key = GsonUtils.toJson(goodsInfo);

        ActivityUtil.toDetailActivity(view.getContext(), key);

    }

    private class ChildAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {

        public ChildAdapter(int layoutResId, List<GoodsInfo> goodsInfoList) {
            super(layoutResId, goodsInfoList);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final GoodsInfo item) {
//           侧滑删除
            slideDelete(helper, item);
            // Example: name "Apple", weight "500" and unitName "g" show "Apple 500g". An empty
            // weight shows only the name.
            String showName = item.name;
            if (!TextUtils.isEmpty(item.weight)) showName += " " + item.weight + item.unitName;

            helper.setText(R.id.tv_name, showName)
                    .setText(R.id.tv_low_price, "¥ " + item.getPriceLow());

            int reduceId;
            // A count of 1 greys the minus button. The click handler repeats the check, so this
            // button never lowers a count below 1.
            if (GoodsCart.getCount(item) == 1) {
                reduceId = R.mipmap.goods_reduce_gray;

            } else {
                reduceId = R.mipmap.goods_reduce;
            }
            helper.setImageResource(R.id.iv1, reduceId);
            helper.setText(R.id.tv2, "" + GoodsCart.getCount(item));
            helper.getView(R.id.iv1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (GoodsCart.getCount(item) == 1) {
                        helper.setImageResource(R.id.iv1, R.mipmap.goods_reduce_gray);
                        return;
                    }
                    // The display is refreshed only on server success. Both lists redraw so this
                    // row and the store totals read the new GoodsCart count. A failure leaves the
                    // display unchanged.
                    GoodsCart.removeGoods(item, view.getContext(), new NetCallback<String>() {
                        @Override
                        public void sucCallback(String o) {
                            notifyDataSetChanged();
                            parent.notifyDataSetChanged();
                        }

                        @Override
                        public void failCallback() {

                        }
                    });

                }
            });

            helper.getView(R.id.iv2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoodsCart.addGoods(item, view.getContext(), new NetCallback<String>() {
                        @Override
                        public void sucCallback(String o) {
                            notifyDataSetChanged();
                            parent.notifyDataSetChanged();
                        }

                        @Override
                        public void failCallback() {

                        }
                    });
                }
            });
//            底部各布局设置
            ImageView imageview = helper.getView(R.id.iv_image);
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.defalut_load)
                    .error(R.mipmap.defalut_load);
            Glide.with(imageview.getContext()).load(item.imgUrl)
                    .apply(options)
                    .into(imageview);


//          编辑状态点击事件逻辑处理
            ImageView selView = helper.getView(R.id.iv_click);
            // Toggles the item's JSON key. In edit mode it goes into the shared outerMap without a
            // count; otherwise it goes into this store's cartSel with the current GoodsCart count.
            selView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String key = GsonUtils.toJson(item);

                    if (isOuterPanelShow) {
//                    Edit Panel show take ： outer data
                        if (outerMap.containsKey(key)) {
                            outerMap.removeObject(item);
                        } else {
                            outerMap.addObject(item);

                        }

                    } else {
//                    Edit Panel hide take ： jiesuan data
                        if (cartSel.containsKey(key)) {
                            cartSel.removeObject(item);
                        } else {
                            cartSel.addObject(item, GoodsCart.getCount(item));
                        }
                    }
                    // changeSelAdapter redraws every store row, and that rebind re-notifies the
                    // inner lists, so this handler does not refresh its own adapter.
                    if (parent instanceof UserCangAdapter) {
//                    通知 ： 购物车 parent 全选状态
                        ((UserCangAdapter) parent).changeSelAdapter();
                    }

                }
            });

//           更新内部 底部编辑面板 显示状态
            if (isOuterPanelShow) {
                // Edit mode shows outerMap membership; otherwise the icon shows cartSel
                // membership.
                outerSel(selView, item);
            } else {
                innerSel(selView, item);
            }
        }

        //           侧滑删除
        private void slideDelete(BaseViewHolder helper, GoodsInfo item) {
            //            item 滑动删除
            SwipeItemLayout swipeLayout = (SwipeItemLayout) helper.itemView;
            // When the layout has no right_menu view, no delete handler is set.
            View rightMenu = helper.getView(R.id.right_menu);

            // On success the row is removed. If it was the store's last item, the store is removed
            // from the parent at getPositionByCangId's index and CartListFragment rebuilds its
            // view. An empty parent then sends the CartFragment host to its empty-cart screen.
            NetCallback callback = new NetCallback<String>() {
                @Override
                public void sucCallback(String o) {
                    remove(helper.getAdapterPosition());
                    if ((getData().size() == 0) && parent instanceof UserCangAdapter) {
                        int position = ((UserCangAdapter) parent).getPositionByCangId(item.supplierId);
                        parent.getData().remove(position);
                        if (fragment instanceof CartListFragment) {
                            ((CartListFragment) fragment).initView(parent.getData());
                        }

                    }

                    if ((parent.getData().size() == 0) && fragment.getParentFragment() instanceof CartFragment) {
//                            引导页
                        ((CartFragment) fragment.getParentFragment()).toEmptyCartFragment();
                    }
                    swipeLayout.close();
                }

                @Override
                public void failCallback() {

                }
            };
            if (rightMenu != null) {
                rightMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The fragment's activity is the context for the delete request.
                        GoodsCart.delGoods(item, fragment.getActivity(), callback);

                    }
                });
            }
        }

        /**
         * Uses the same JSON key as the toggle handler, so a GoodsInfo whose serialized fields
         * differ from the stored one no longer shows as selected.
         */
        private void outerSel(ImageView selView, GoodsInfo item) {
            String key = GsonUtils.toJson(item);
            boolean isSel = outerMap.containsKey(key);
            selView.setImageResource(isSel ? R.mipmap.map_sel : R.mipmap.un_all_sel);
        }

        private void innerSel(ImageView selView, GoodsInfo item) {
            String key = GsonUtils.toJson(item);
            boolean isSel = cartSel.containsKey(key);
            selView.setImageResource(isSel ? R.mipmap.map_sel : R.mipmap.un_all_sel);
        }


    }


    /**
     * add item to cartSel
     */
    public void selAll() {
        // Adds every shown item with its current count, then redraws so each toggle shows as
        // selected.
        List<GoodsInfo> goodsInfos = childQuickAdapter.getData();
        for (GoodsInfo goodsInfo : goodsInfos) {
            cartSel.addObject(goodsInfo, GoodsCart.getCount(goodsInfo));
        }
        childQuickAdapter.notifyDataSetChanged();

    }

    /**
     * clear cartSel
     */
    public void unSelAll() {
        // Empties only this store's cartSel and leaves the shared outerMap untouched.
        cartSel.clear();
        childQuickAdapter.notifyDataSetChanged();
    }

    /**
     * cartSel if contain all item
     */

    public boolean isSelAll() {
        // Compares sizes, not keys. A store with 3 items is all-selected when cartSel holds 3
        // entries, and an empty store with an empty cartSel also counts as all-selected (0 == 0).
        int selCount = cartSel.size();
        return selCount == childQuickAdapter.getItemCount();
    }

    /**
     * get all cartSel item count
     */
    public int getGoodsCount() {
        // Sums the live GoodsCart counts of the selected items, not the counts stored with them.
        // Two selected items with counts 2 and 3 give 5.
        int count = 0;
        List<GoodsInfo> goodsInfos = cartSel.getAllObj();
        for (GoodsInfo goods : goodsInfos) {
            count += GoodsCart.getCount(goods);
        }
        return count;
    }

    /**
     * get all cartSel item price
     */
    public String getSelPrice() {

        // Walks the shown list rather than cartSel and adds count times low price for each
        // selected item with a non-empty price. Counts 2 at 3.5 and 1 at 4 give 11.0, which
        // PriceUtil.toPrice then formats. A non-numeric price makes Double.valueOf throw
        // NumberFormatException.
        double price = 0;
        List<GoodsInfo> goodsInfos = childQuickAdapter.getData();
        for (GoodsInfo goodsInfo : goodsInfos) {
            String key = GsonUtils.toJson(goodsInfo);
            if (goodsInfo != null) {
                String lowPrice = goodsInfo.getPriceLow();
                if (!TextUtils.isEmpty(lowPrice) && cartSel.containsKey(key)) {
                    double subtotal = GoodsCart.getCount(goodsInfo) * Double.valueOf(lowPrice);
                    price += subtotal;
                }
            }

        }
        return PriceUtil.toPrice(price);

    }

    /**
     * get all cartSel goodsinfo
     */
    public List<GoodsInfo> getSelGoods() {
        // Keeps the shown order and filters it by cartSel membership.
        List<GoodsInfo> selGoods = new ArrayList<>();
        List<GoodsInfo> goodsInfos = childQuickAdapter.getData();
        for (GoodsInfo goodsInfo : goodsInfos) {
            String key = GsonUtils.toJson(goodsInfo);
            if (cartSel.containsKey(key)) {
                selGoods.add(goodsInfo);
            }
        }
        return selGoods;
    }

    /**
     * Returns the inner adapter, which is null before setView.
     */
    public BaseQuickAdapter<GoodsInfo, BaseViewHolder> getAdapter() {
        return childQuickAdapter;
    }
}
