/*
 * Shows a goods category page with a banner on top, a sideways row of sub-category tabs, and below
 * them a mixed list of section titles, single goods rows and goods grids. ClassifyHelp does the
 * loading and calls back through MyClassifyUi, which installs a tab adapter and a content adapter.
 * Tapping a tab marks it as selected and asks the helper for that tab's goods. The content adapter
 * picks a view holder from each GoodsCategory's type and hands that entry's data to the holder's
 * setData. Goods rows open the detail screen with the goods item serialized to JSON.
 */
package com.zenratra.huixian.ui.goods.home.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kelin.banner.BannerEntry;
import com.kelin.banner.view.BannerView;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.ui.adapter.GridTypeAdapter;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.GridTypeView;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.MultiViewHolder;
import com.zenratra.huixian.ui.goods.home.bean.CateInfoNet;
import com.zenratra.huixian.ui.goods.home.bean.CategoryTitle;
import com.zenratra.huixian.ui.goods.home.bean.GoodsCategory;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.TestData;
import com.zenratra.huixian.util.jump.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类
 */
public class ClassifyActivity extends BaseDarkActivity {


    /**
     * Loads the category tabs and the goods of the chosen one.
     */
    private ClassifyHelp classifyHelp;
    private RecyclerView rvCategory;
    private BannerView vpViewPager;
    private RecyclerView rvCategoryContent;
    List<String> classifys = new ArrayList<>();

    @Override
    public int onLayout() {
        return R.layout.activity_classify;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The banner is filled from TestData entries, not from the loaded categories.
        vpViewPager = (BannerView) findViewById(R.id.vp_view_pager);

        List<BannerEntry> bannerEntrys = TestData.getBannerEntries();
        vpViewPager.setEntries(bannerEntrys);
        // The category id comes from the launching intent under Contants.arg, or 0 when it is
        // absent; the helper passes it to the category request when not in test mode.
        int categoryId = getIntent().getIntExtra(Contants.arg, 0);
        LogUtils.i("sunny-->" + categoryId);
        classifyHelp = new ClassifyHelp(this, categoryId, new MyClassifyUi());
        classifyHelp.cateInfo();

        rvCategory = (RecyclerView) findViewById(R.id.rv_category);
        // A one-span grid laid out horizontally puts every tab in a single row that scrolls
        // sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rvCategory.setLayoutManager(gridLayoutManager);

        rvCategoryContent = (RecyclerView) findViewById(R.id.rv_category_content);
        // Only the layout manager is set here; the adapter arrives later through updateContent.
        rvCategoryContent.setLayoutManager(new LinearLayoutManager(this));

    }
    @Override
    protected void rightClick(){
        ToastUtils.showLong("点击了分享");
    }

    /**
     * Receives the helper's results. Each call builds a fresh adapter, so the previous tab
     * selection or content list is dropped rather than merged.
     */
    private class MyClassifyUi implements ClassifyHelp.ClassifyUI {

        @Override
        public void updateClassify(List<CateInfoNet> cateInfos) {

            LogUtils.i("sunny-->" + cateInfos);

            BaseQuickAdapter baseQuickAdapter = new CategoryAdapter(R.layout.item_category_tab, cateInfos);
            rvCategory.setAdapter(baseQuickAdapter);

            // A tap first moves the highlight and then loads that tab's goods, which replace the
            // whole content list once updateContent runs.
            baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    CategoryAdapter categoryAdapter = (CategoryAdapter) adapter;
                    categoryAdapter.setSel(position);
                    CateInfoNet cateInfoNet = (CateInfoNet) adapter.getData().get(position);
                    classifyHelp.categoryGoods(cateInfoNet);
                }
            });
        }

        @Override
        public void updateContent(List<GoodsCategory> goodsCategories) {

            RecyclerView.Adapter categoryContentAdapter = new CategoryContentAdapter(goodsCategories);
            rvCategoryContent.setAdapter(categoryContentAdapter);
        }
    }

    private class CategoryAdapter extends BaseQuickAdapter<CateInfoNet, BaseViewHolder> {

        /**
         * Position of the selected tab. It starts at 0, which matches the helper loading the first
         * tab's goods right after the tabs are shown.
         */
        int index;

        public CategoryAdapter(int layoutResId, List<CateInfoNet> obj) {
            super(layoutResId, obj);
        }

        @Override
        protected void convert(BaseViewHolder helper, CateInfoNet item) {

            //分类标题
            View indicator = helper.getView(R.id.indicator);
            TextView tv_show = helper.getView(R.id.tv_show);
            tv_show.setText(item.name);
            // The selected tab gets a visible indicator and dark 14sp text, and the others get no
            // indicator and grey 12sp text. Both branches set every property because rows are
            // recycled and could otherwise keep another tab's look.
            if (helper.getPosition() == index) {
                indicator.setVisibility(View.VISIBLE);
                tv_show.setTextColor(Color.parseColor("#333333"));
                tv_show.setTextSize(14);
            } else {
                indicator.setVisibility(View.GONE);
                tv_show.setTextColor(Color.parseColor("#999999"));
                tv_show.setTextSize(12);
            }

        }

        /**
         * notifyDataSetChanged rebinds every row, so the previously selected tab loses its
         * highlight as well as the new one gaining it.
         */
        public void setSel(int sel) {
            index = sel;
            notifyDataSetChanged();
        }
    }

    /**
     * Flat adapter over GoodsCategory entries: the view type of a row is the entry's type field,
     * and the entry's data goes unchanged to the holder.
     */
    private class CategoryContentAdapter extends RecyclerView.Adapter<MultiViewHolder> {

        List<GoodsCategory> goodsCategories;

        public CategoryContentAdapter(List<GoodsCategory> goodsCategories) {
            this.goodsCategories = goodsCategories;
        }

        @NonNull
        @Override
        public MultiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // Type title inflates a coloured section header, Horizontal inflates a single goods
            // row, and three_row inflates a nested grid of goods.
            if (viewType==GoodsCategory.title){
                return new CategoryView(layoutInflater.inflate(R.layout.item_goods_category,parent,false));
            }else if (viewType==GoodsCategory.Horizontal){
                return new GoodsHorizontal(layoutInflater.inflate(R.layout.item_goods_one,parent,false));
            }else if (viewType==GoodsCategory.three_row){
                return new MyGridTypeView(layoutInflater.inflate(R.layout.recyclerview,parent,false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull MultiViewHolder holder, int position) {
            // MultiViewHolder is used raw here, so the data object is passed without a
            // compile-time type check and must match the holder that was chosen for this row's
            // type.
            holder.setData(goodsCategories.get(position).data);
        }

        @Override
        public int getItemViewType(int position) {
            return goodsCategories.get(position).type;
        }

        @Override
        public int getItemCount() {
            return goodsCategories.size();
        }
    }

    /**
     * Section header whose background drawable, text colour and name all come from a
     * CategoryTitle.
     */
    private class CategoryView extends MultiViewHolder<CategoryTitle> {

        private View clView;
        private TextView tvShow;

        public CategoryView(View inflate) {
            super(inflate);
            clView = inflate.findViewById(R.id.cl_view);
            tvShow = (TextView) inflate.findViewById(R.id.tv_show);
        }

        @Override
        public void setData(CategoryTitle obj) {
            clView.setBackgroundResource(obj.resid_bg);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse;
            // ClassifyHelp supplies #689430 or #ffffff.
            tvShow.setTextColor(Color.parseColor(obj.category_color));
            tvShow.setText(obj.category_name);
        }

        /**
         * Same binding as the typed setData, but starting from a CategoryTitle serialized as JSON.
         */
        public void setData(String data){
            CategoryTitle categoryTitle = GsonUtils.fromJson(data,CategoryTitle.class);
            clView.setBackgroundResource(categoryTitle.resid_bg);
            tvShow.setTextColor(Color.parseColor(categoryTitle.category_color));
            tvShow.setText(categoryTitle.category_name);
        }
    }

    /**
     * Grid row. The inherited holder sets up an inner list on a light grey background, and this
     * subclass only customises the item adapter.
     */
    private class MyGridTypeView extends GridTypeView {
        public MyGridTypeView(View inflate) {
            super(inflate);
            initRecyclerView(Color.parseColor("#f6f6f6"));
        }

        @Override
        public BaseQuickAdapter<GoodsInfo, BaseViewHolder> getQuickAdapter(List<GoodsInfo> goodsInfos) {
            // Binds each cell as GridTypeAdapter does, then hides the iv_2 view in that cell.
            return new GridTypeAdapter(R.layout.item_gridtype, goodsInfos) {

                @Override
                protected void convert(BaseViewHolder helper, GoodsInfo item) {
                    super.convert(helper, item);
                    helper.setVisible(R.id.iv_2,false);
                }
            };
        }
    }

    /**
     * Single goods row. Tapping the row or the tv_to_detail view opens the detail screen with
     * goodsInfo as JSON, and does nothing until some goods have been bound.
     */
    private class GoodsHorizontal extends MultiViewHolder<GoodsInfo> implements View.OnClickListener {

        View view;
        private ImageView imageView;
        private TextView tvName;
        private TextView tvLowPrice;
        private TextView tvHighPrice;
        private GoodsInfo goodsInfo;

        public GoodsHorizontal(View view) {
            super(view);
            this.view = view;
            imageView = (ImageView) view.findViewById(R.id.iv_image);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvLowPrice = (TextView) view.findViewById(R.id.tv_low_price);
            tvHighPrice = (TextView) view.findViewById(R.id.tv_high_price);
            view.findViewById(R.id.tv_to_detail).setOnClickListener(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (goodsInfo!=null)
                    ActivityUtil.toDetailActivity(view.getContext(), GsonUtils.toJson(goodsInfo));;
                }
            });
        }

        @Override
        public void setData(GoodsInfo obj) {
            if (obj == null) {
                // A null item hides the row and keeps any previously bound goods; the next
                // non-null item shows it again.
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                goodsInfo = obj;

                // With no image URL no load is started, and the ImageView is cleared of any
                // earlier goods' image.
                if (!TextUtils.isEmpty(goodsInfo.imgUrl)){
                    Glide.with(imageView.getContext()).load(goodsInfo.imgUrl).into(imageView);
                } else {
                    Glide.with(imageView.getContext()).clear(imageView);
                }
                // For example, name Apple with weight 500 and unitName g gives Apple 500g; an
                // empty weight leaves just the name.
                String showName = goodsInfo.name;
                if (!TextUtils.isEmpty(goodsInfo.weight))
                    showName = showName+" " + goodsInfo.weight + goodsInfo.unitName;
                tvName.setText(showName);
                tvLowPrice.setText("¥ " +goodsInfo.getPriceLow());
                // The struck-through original price is set only when present, and cleared
                // otherwise. setFlags replaces all existing paint flags with the strike-through flag.
                if (goodsInfo.getPriceHight()!=null) {
                    tvHighPrice.setText("¥ "+ goodsInfo.getPriceHight());
                    tvHighPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tvHighPrice.setText("");
                }
            }
        }

        /**
         * Only parses and stores the goods for the click handlers, so the views keep whatever they
         * showed before.
         */
        public void setData(String data){
            goodsInfo = GsonUtils.fromJson(data,GoodsInfo.class);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_to_detail:
                    if (goodsInfo!=null)
                    ActivityUtil.toDetailActivity(view.getContext(),GsonUtils.toJson(goodsInfo));
                    break;
            }
        }
    }

}
