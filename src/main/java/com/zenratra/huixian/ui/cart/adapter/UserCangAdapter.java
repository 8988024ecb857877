/*
 * Lists the cart grouped by store (GouWu) and gives each row a ChildRecycler cached by the JSON of
 * its goods list. Each row shows a checkout count, the selected price, the discount and an
 * all-select toggle. The adapter also runs the page-level edit mode through ChildRecycler's static
 * isOuterPanelShow and outerMap: showing or hiding the panel, select-all across the whole cart,
 * the delete count label and batch deletion. Most state changes end in notifyDataSetChanged, whose
 * convert pass rereads selection from the ChildRecycler instances, so labels and icons are derived
 * rather than stored. Checkout clones a row with its selected goods, requests an order number and
 * opens OrderConfirmActivity.
 */
package com.zenratra.huixian.ui.cart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.bean.GouWu;
import com.zenratra.huixian.bean.UserAddress;
import com.zenratra.huixian.net.manager.GoodsManager;
import com.zenratra.huixian.net.manager.OrderManager;
import com.zenratra.huixian.ui.cart.CartFragment;
import com.zenratra.huixian.ui.order.activity.OrderConfirmActivity;
import com.zenratra.huixian.util.AddressSpUtil;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.PriceUtil;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.utillibrary.net.NetCallback;
import com.zenratra.utillibrary.net.RequestDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCangAdapter extends BaseQuickAdapter<GouWu, BaseViewHolder> {
    //    每个店铺的 内部 RecyclerView
    Map<String, ChildRecycler> childMap = new HashMap<>();
    //    每个店铺的 ViewHolder
    Map<Integer, BaseViewHolder> helperMap = new HashMap<>();
    //    购物车 layout 右边 全选
    TextView all_sel;
    //   删除按钮
    TextView tv_del;
    //  底部编辑面板
    View cl_view;
    //是否 内部 全选状态
    boolean isSelAll = false;
    /**
     * Its activity is the context for network calls and navigation, and its parent fragment, when
     * it is a CartFragment, is asked to reload.
     */
    Fragment fragment;

    /**
     * Response type of the order request; only orderNum is read.
     */
    class OrderNum {
        String orderNum;
    }

    /**
     * cl_view stays null until setEditPanel runs, and setJieSuanSelAll checks for that.
     * changeSelAdapter writes to the tv_del and all_sel passed here.
     */
    public UserCangAdapter(int layoutResId, List<GouWu> gouWuList, Fragment fragment, TextView tv_del, TextView all_sel) {
        super(layoutResId, gouWuList);
        this.fragment = fragment;
        this.tv_del = tv_del;
        this.all_sel = all_sel;
    }

    /**
     * 初始化 购物车 layout 右边 全选 与 删除按钮
     * 内部 点击
     */
    public void setEditPanel(TextView tv_del, TextView all_sel, View cl_view) {
        this.tv_del = tv_del;
        this.all_sel = all_sel;//线下 全选
        this.cl_view = cl_view;

    }


    public BaseViewHolder getViewHolder(int position) {
        return helperMap.get(position);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GouWu item) {
        // Holders are indexed by adapter position at bind time. A recycled holder overwrites the
        // entry for its new position, and entries for other positions remain.
        helperMap.put(helper.getAdapterPosition(), helper);
        helper.setText(R.id.tv_cang_type, item.cang_name);
        helper.setText(R.id.tv_cang_name, item.cang_name);
        helper.getView(R.id.tv_cang_name).setVisibility(View.GONE);
//          内部 RecyclerView
        ChildRecycler childRecycler = getChildRecycler(item.goodsInfoList, helper);

        //          商品总申请价格
        int selCount = childRecycler.getGoodsCount();
        String label ;
        // The count is the sum of selected quantities. Counts 1 and 2 show "结算(3)", and no
        // selection shows plain "结算".
        if (selCount == 0) {
            label = "结算";
        } else {
            label = "结算" + "(" + selCount + ")";
        }
        helper.setText(R.id.tv_jiesuan, label);
        // The same selected total fills the price text and the discount line; youhui is formatted
        // by PriceUtil.toPrice.
        String selPrice = childRecycler.getSelPrice();
        helper.setText(R.id.tv_total_price, selPrice);
        label = "总额：¥" + selPrice + "     优惠：" + PriceUtil.toPrice(item.youhui);
        helper.setText(R.id.tv_price_youhui, label);
//          内部全选按钮
        TextView textView = helper.getView(R.id.tv_all_sel);
        // A new listener is made on each bind and holds this row's ChildRecycler.
        textView.setOnClickListener(new AllSelListener(childRecycler));


//         底部编辑面板状态切换
        if (ChildRecycler.isOuterPanelShow) {
            // The checkout bar is hidden in edit mode, so the inner all-select icon is refreshed
            // only outside edit mode.
            helper.getView(R.id.item_jiesuan).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.item_jiesuan).setVisibility(View.VISIBLE);
            innerSel(childRecycler, textView);
        }

        // Redraws the inner list so the item icons follow the current mode and selection.
        childRecycler.childQuickAdapter.notifyDataSetChanged();
        // JieSuanListener captures the selected price at bind time. Selection changes lead to a
        // rebind, which creates a new listener with the new price.
        helper.getView(R.id.tv_jiesuan).setOnClickListener(new JieSuanListener(childRecycler, item));
        ImageView imageView = helper.getView(R.id.iv_click);
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.defalut_load)
                .error(R.mipmap.defalut_load);
        // Crops the store image to a circle.
        options.circleCrop();
        Glide.with(imageView.getContext()).load(item.supplierImg).apply(options).into(imageView);
    }

    /**
     * Switches the row between all selected and none, then redraws everything so the inner icons,
     * labels and price update.
     */
    private class AllSelListener implements View.OnClickListener {
        ChildRecycler childRecycler;

        public AllSelListener(ChildRecycler childRecycler) {
            this.childRecycler = childRecycler;
        }

        @Override
        public void onClick(View view) {
//            处理内部 item 全选 与全选
            if (childRecycler.isSelAll()) {
                childRecycler.unSelAll();
            } else {
                childRecycler.selAll();
            }
            notifyDataSetChanged();
        }
    }

    private void innerSel(ChildRecycler childRecycler, TextView textView) {

        int iconRes = childRecycler.isSelAll() ? R.mipmap.map_sel : R.mipmap.un_all_sel;
        Drawable selIcon = mContext.getResources().getDrawable(iconRes);
        // setCompoundDrawables draws with the drawable's own bounds, so bounds must be set first
        // or the icon is not sized.
        selIcon.setBounds(0, 0, selIcon.getMinimumWidth(), selIcon.getMinimumHeight());
        textView.setCompoundDrawables(selIcon, null, null, null);
    }

    /**
     * @return 购物车 内部 RecyclerView 的 管理类
     */
    public ChildRecycler getChildRecycler(List<GoodsInfo> goodsInfoList, BaseViewHolder helper) {
        // The cache key is the JSON of the goods list, so any change in the serialized list
        // creates a new ChildRecycler with an empty-or-all selection taken from isSelAll. A cached
        // instance's goods list is attached to the passed holder's RecyclerView when that holder
        // shows another list (a recycled row).
        if (helper == null) return null;
        ChildRecycler childRecycler;
        RecyclerView rvGoodsInfo = helper.getView(R.id.rv_recycler);
        String key = GsonUtils.toJson(goodsInfoList);
        if (childMap.containsKey(key)) {
            childRecycler = childMap.get(key);
            // Reattaches only when the view shows a different adapter, which avoids resetting the
            // layout manager on every bind.
            if (rvGoodsInfo.getAdapter() != childRecycler.childQuickAdapter) {
                rvGoodsInfo.setLayoutManager(new LinearLayoutManager(rvGoodsInfo.getContext()));
                rvGoodsInfo.setAdapter(childRecycler.childQuickAdapter);
            }
        } else {
            childRecycler = new ChildRecycler(this, fragment);
            childRecycler.setView(rvGoodsInfo, goodsInfoList);
            // New instances take their starting state from the page-level isSelAll set by
            // setJieSuanSelAll.
            if (isSelAll) {
                childRecycler.selAll();
            } else {
                childRecycler.unSelAll();
            }
            childMap.put(key, childRecycler);
        }
        return childRecycler;
    }


    /**
     * Linear search by supplierId. It returns 0 for an empty id or when nothing matches, so
     * callers get the first row in those cases.
     */
    public int getPositionByCangId(String supplierId) {
        if (!TextUtils.isEmpty(supplierId)) {
            List<GouWu> cangList = getData();
            for (int i = 0; i < cangList.size(); i++) {
                if (supplierId.equals(cangList.get(i).getSupplierId())) {
                    return i;
                }
            }
        } else {
            return 0;
        }
        return 0;
    }

    /**
     * 编辑状态可见性管理工具类 ： map 清空
     */
    public void clearEditPanelMap() {
        // Only clears outerMap and does not redraw, so callers refresh separately.
        ChildRecycler.outerMap.clear();
    }

    public void setEditPanelShow(boolean editPanelShow) {
        // Writes the static flag shared by all ChildRecycler instances, then redraws and relabels.
        ChildRecycler.isOuterPanelShow = editPanelShow;
        changeSelAdapter();
    }


    //  编辑状态 线下 全选 操作
    public void selEditGoodsAll() {

        // When outerMap holds as many entries as GoodsCart.getAllGoods it is cleared; otherwise
        // every cart item is added.
        if (ChildRecycler.outerMap.size() == GoodsCart.getAllGoods().size()) {
            ChildRecycler.outerMap.clear();
        } else {
            List<GoodsInfo> goodsInfos = GoodsCart.getAllGoods();
            for (GoodsInfo goodsInfo : goodsInfos) {
                ChildRecycler.outerMap.addObject(goodsInfo);
            }
        }
        changeSelAdapter();
    }

    /**
     * 函数功能：  购物车 界面编辑状态 内部 item 全选/删除 状态 更改
     */
    public void changeSelAdapter() {
        notifyDataSetChanged();
        // Three marked items give "删除(3)". The all-select icon shows as selected when the count
        // equals the cart size, including 0 of 0.
        int count = ChildRecycler.outerMap.size();
        String label ;
        if (count == 0) {
            label = "删除";
        } else {
            label = "删除" + "(" + count + ")";
        }
        tv_del.setText(label);
        boolean allSel = (count == GoodsCart.getAllGoods().size());
        int iconRes = allSel ? R.mipmap.map_sel : R.mipmap.un_all_sel;
        Activity activity = fragment.getActivity();
        // With no activity the icon update is skipped, but the label is still set.
        if (activity != null) {
            Drawable selIcon = activity.getResources().getDrawable(iconRes);
            selIcon.setBounds(0, 0, selIcon.getMinimumWidth(), selIcon.getMinimumHeight());
            all_sel.setCompoundDrawables(selIcon, null, null, null);
        }
    }

    public void delSelected() {
        // Each id is prefixed with a comma, so ids 5 and 7 produce ",5,7" with a leading comma.
        StringBuilder ids = new StringBuilder("");
        List<GoodsInfo> goodsInfos = ChildRecycler.outerMap.getAllObj();
        for (GoodsInfo goods : goodsInfos) {
            ids.append("," + goods.iddel);
        }
        LogUtils.e("dev-->" + ids);
        GoodsManager.delShoppingCart(fragment.getActivity(), ids.toString(), new NetCallback<String>() {
            @Override
            public void sucCallback(String o) {
                // On success, the host CartFragment's cartHelp is asked to reload cart data.
                if (fragment.getParentFragment() instanceof CartFragment) {
                    ((CartFragment) fragment.getParentFragment()).cartHelp.initNetData();
                }
            }

            @Override
            public void failCallback() {

            }
        });

    }

    /**
     * Handles checkout for one store row using the ChildRecycler and price captured at bind time.
     */
    private class JieSuanListener implements View.OnClickListener {
        GouWu item;
        ChildRecycler childRecycler;
        String selPrice;

        public JieSuanListener(ChildRecycler childRecycler, GouWu item) {
            this.item = item;
            this.childRecycler = childRecycler;
            selPrice = childRecycler.getSelPrice();
        }

        @Override
        public void onClick(View view) {
//  申请单
            GouWu gouWu = item.clone();
            gouWu.setSel(childRecycler.getSelGoods());
            jieSuan(gouWu, selPrice);
            notifyDataSetChanged();
        }

        private void jieSuan(GouWu gouWu, String selPrice) {

            // Checks for a saved address first, then for goods. Either failure shows a toast and
            // sends no request.
            UserAddress userAddress = AddressSpUtil.getAddress();
            if (userAddress == null) {
                ToastUtils.showLong("请先添加地址");
                return;
            }
            if (gouWu.goodsInfoList.size() == 0) {
                ToastUtils.showLong("请先选择商品");
                return;
            }
            // Parameters come from the cloned row's goods ids and counts, its supplier and the
            // bind-time selected price.
            Map<String, String> params = new HashMap<>();
            params.put("addressId", userAddress.getId());
            params.put("goodsId", gouWu.getGoodsIds());
            params.put("count", gouWu.getCounts());
            params.put("countSum", selPrice);
            params.put("supplierId", gouWu.getSupplierId());
            OrderManager.getOrder(fragment.getActivity(), params,
                    new RequestDialog<OrderNum>(fragment.getActivity()) {
                        @Override
                        public void accept1(OrderNum result) {
                            // Opens order confirmation with the returned order number and the
                            // selected price parsed back into a double.
                            toOrderConfirm(obj.orderNum, Double.valueOf(selPrice));
                        }
                    });
        }
    }


    /**
     * 函数功能：内部状态全选与非全选切换
     *
     * @param isSelAll 是否全选
     */
    public void setJieSuanSelAll(boolean isSelAll) {
        // Leaves edit mode, clears outerMap, then selects or clears every cached ChildRecycler.
        // The stored flag also sets the starting state of rows created later.
        this.isSelAll = isSelAll;
        ChildRecycler.isOuterPanelShow=false;
        ChildRecycler.outerMap.clear();
        if (cl_view != null) {
            cl_view.setVisibility(View.GONE);
        }
        if (isSelAll) {
            for (Map.Entry<String, ChildRecycler> entry : childMap.entrySet()) {
                entry.getValue().selAll();
            }
        } else {
            for (Map.Entry<String, ChildRecycler> entry : childMap.entrySet()) {
                entry.getValue().unSelAll();

            }
        }
        notifyDataSetChanged();
    }

    private void toOrderConfirm(String orderNum, double cartPriceSum) {

        Intent intent = new Intent(fragment.getActivity(), OrderConfirmActivity.class);
        // Without an order number, the confirmation screen opens with neither extra.
        if (!TextUtils.isEmpty(orderNum)) {
            intent.putExtra(Contants.orderNum, orderNum);
            intent.putExtra(Contants.CartPriceSum, cartPriceSum);
        }
        fragment.startActivity(intent);
    }
}
