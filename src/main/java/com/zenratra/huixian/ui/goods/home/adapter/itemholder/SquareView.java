/*
 * Shows a list of SquareGoods as a four-column image grid inside one home-page row, and opens
 * ClassifyActivity for the category of the tapped item. The constructor sets up the grid and its
 * spacing once. Each setData call builds a fresh SquareAdapter over the given list and attaches a
 * click listener. SquareAdapter binds only the image, loading imgUrl with Glide.
 */
package com.zenratra.huixian.ui.goods.home.adapter.itemholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.ui.goods.home.activity.ClassifyActivity;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.comm.list.SpaceItemDecoration;
import com.zenratra.utillibrary.BgDrwable;

import java.util.List;

public class SquareView extends MultiViewHolder<List<SquareView.SquareGoods>>{


    RecyclerView recyclerView;
    BaseQuickAdapter<SquareGoods, BaseViewHolder> baseQuickAdapter;

    public SquareView(View inflate) {
        super(inflate);
        int spaceWidth = 10;
        int column = 4;
        recyclerView = inflate.findViewById(R.id.rv_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(inflate.getContext(), column);
        recyclerView.setLayoutManager(layoutManager);
        // Added in the constructor and not in setData, so rebinding the holder does not stack a
        // second spacing decoration.
        recyclerView.addItemDecoration(
                new SpaceItemDecoration(inflate.getContext(), spaceWidth));

    }

    @Override
    public void setData(List<SquareGoods> squareGoodsList) {

        // A new adapter per call replaces the previous one, so the grid always shows exactly the
        // list passed in.
        baseQuickAdapter = new SquareAdapter(R.layout.item_square, squareGoodsList);

        recyclerView.setAdapter(baseQuickAdapter);

        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's own data, which is the list handed to setData.
                SquareGoods squareGoods = (SquareGoods) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                // If the item is null, the bundle stays empty and ClassifyActivity is still
                // started.
                if (squareGoods != null) {
                    bundle.putInt(Contants.arg, squareGoods.categoryId);

                }
                ActivityUtil.startActivity(view.getContext(), bundle, ClassifyActivity.class);
            }
        });

    }

    public static class SquareGoods {
        public String typeDes;
        public String name;
        public String youhui;
        public double price;
        public String imgUrl;
        public int categoryId;

        /**
         * This constructor leaves categoryId at 0, so a tap on such an item sends category 0.
         */
        public SquareGoods(String typeDes, String youhui, String name, double price, String imgUrl) {
            this.typeDes = typeDes;
            this.name = name;
            this.price = price;
            this.youhui = youhui;
            this.imgUrl = imgUrl;
        }

        public SquareGoods() {
        }
    }

    private class SquareAdapter extends BaseQuickAdapter<SquareGoods, BaseViewHolder> {
        public SquareAdapter(int layoutResId, List<SquareGoods> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SquareGoods item) {


            ImageView imageview2 = helper.getView(R.id.iv_image2);

            // Only the image is bound; this adapter does not show the text fields of SquareGoods.
            Glide.with(recyclerView.getContext()).load(item.imgUrl).into(imageview2);


        }

        /**
         * Alternates two rounded backgrounds by position parity: even positions get the first
         * colour and odd positions the second, so position 3 gets the second.
         */
        private Drawable getTxtBg(int position) {
            BgDrwable bgDrwable;

            if (position % 2 == 0) {
                bgDrwable = new BgDrwable(Color.parseColor("#B8D94E"));
                bgDrwable.setRadius(10);
            } else {
                bgDrwable = new BgDrwable(Color.parseColor("#E6DB5D"));
                bgDrwable.setRadius(10);
            }

            return bgDrwable.build();
        }
    }
}
