/*
 * Shows a drop-down popup listing Cang entries, marks the one whose supplierId matches the saved
 * selection, and reports the user's pick through PopDismiss when it closes. Each showPop call
 * rebuilds the list (or shows the empty view for a null or empty list), dims the Activity to 0.4
 * alpha and anchors the popup below the given view. Picking a row or tapping the background
 * dismisses it; the dismiss listener then restores full alpha and passes currentCang on.
 */
package com.zenratra.huixian.ui.goods.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.ui.goods.home.bean.Cang;
import com.zenratra.huixian.util.AddressSpUtil;
import com.zenratra.uilibrary.util.HuiHuiPopup;

import java.util.List;

public class CangPop implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private  PopupWindow pop;
    private Context context;
    private View view;
    /**
     * The context is cast to Activity when dimming and restoring alpha, so it must be an Activity.
     */
    public CangPop(Context context,PopDismiss popDismiss) {
        this.context=context;
        init(popDismiss);
    }

    private void init(PopDismiss popDismiss) {
        pop = new PopupWindow(context);
        view = LayoutInflater.from(context).inflate(R.layout.pop_cang_list, null);
        pop.setContentView(view);
        //宽
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //高
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);// 取得焦点
        //外部不可触摸
        pop.setOutsideTouchable(false);
        //刷新状态
        pop.update();
        //必须初始化，否者无法返回
        pop.setBackgroundDrawable(new BitmapDrawable());
        //popWindow消失监听方法
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                HuiHuiPopup.backgroundAlpha(1f, (Activity) context);
                if (popDismiss!=null)popDismiss.dismiss(currentCang);
            }
        });
        // Taps on the background layout close the popup without changing currentCang.
        view.findViewById(R.id.ll_bg).setOnClickListener(this);
    }
    /**
     * Last Cang picked in this popup; it is null until a row is clicked and is kept across later
     * showPop calls, so a dismissal without a pick reports the previous pick again.
     */
    Cang currentCang;
    private void initCangListView(List<Cang> cangList) {
        if(cangList==null||cangList.size()==0) {
            initNullView();
            return;
        }
        view.findViewById(R.id.ll_cang_null).setVisibility(View.GONE);
        view.findViewById(R.id.ll_cang_list).setVisibility(View.VISIBLE);
        TextView textView = (TextView)view.findViewById(R.id.tv_cang_count);
        textView.setText(cangList.size() + "个仓可为您配送");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_recycler);
        recyclerView.setOnClickListener(this);
        BaseQuickAdapter<Cang, BaseViewHolder> baseQuickAdapter = new CangAdapter(R.layout.popup_item_cang,cangList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(this);
        // Marks the saved selection: if the saved supplierId equals that of the third Cang, the
        // check shows on position 2.
        int position = getSelPosition(cangList);
        ((CangAdapter)baseQuickAdapter).setCurrent(position);

    }

    /**
     * The saved selection is re-read on each pass; the first matching supplierId wins, and no
     * match falls back to row 0.
     */
    private int getSelPosition(List<Cang> cangList) {
        for (int i = 0; i < cangList.size(); i++) {
            int idSel = AddressSpUtil.getSelCang().supplierId;
            if(idSel == cangList.get(i).supplierId) return i;
        }
        return 0;
    }

    private void initNullView() {
        view.findViewById(R.id.ll_cang_null).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ll_cang_list).setVisibility(View.GONE);
    }

    public void showPop(View view,List<Cang> cangList) {
        // A null list goes straight to the empty view; an empty list reaches the same view through
        // initCangListView.
        if(cangList==null){
            initNullView();
        }else {
            initCangListView(cangList);
        }
        // Dims the background before showing; the dismiss listener undoes it.
        HuiHuiPopup.backgroundAlpha(0.4f, (Activity) context);
        pop.showAsDropDown(view, 0, 0);
    }



    public interface PopDismiss{
        void  dismiss(Cang currentCang);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.rv_recycler){ }
        else if(view.getId()==R.id.ll_bg){
            if(pop!=null) pop.dismiss();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(adapter instanceof CangAdapter){
            ((CangAdapter)adapter).setCurrent(position);
            this.currentCang = (Cang)adapter.getData().get(position);
            pop.dismiss();
        }
    }

    /**
     * Draws each Cang row and shows the check icon only on the row at index.
     */
    private class CangAdapter extends BaseQuickAdapter<Cang, BaseViewHolder> {

        private int index=0;
        public CangAdapter(int layoutResId, @Nullable List<Cang> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Cang item) {
            int postion = helper.getAdapterPosition();
            helper.setText(R.id.tv_name, item.siteName);
            helper.setText(R.id.tv_address, item.address);
            helper.setText(R.id.tv_distance, item.getDistance());
            helper.setVisible(R.id.iv_sel,index==postion);
            ImageView imageView = helper.getView(R.id.iv_image);
            // Crops the site image to a circle and uses the same placeholder while loading and on
            // error.
            RequestOptions options=new RequestOptions()
                    .placeholder(R.mipmap.defalut_load)
                    .transforms(new CircleCrop())
                    .error(R.mipmap.defalut_load);
            Glide.with(imageView.getContext()).load(item.siteImg).apply(options).into(imageView);
        }

        /**
         * Redraws every row, since both the old and the new checked rows change.
         */
        public void setCurrent(int current) {
            index=current;
            notifyDataSetChanged();
        }
    }
}
