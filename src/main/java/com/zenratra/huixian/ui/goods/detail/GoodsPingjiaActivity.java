/*
 * Shows the list of reviews for one product. initData either builds sample reviews or asks
 * GoodsManager.selectEstimate for the goods code in the intent. It turns each Pinglun into a
 * GoodsPingjia row model and passes the list to initView, which attaches GoodsPingjiaAdapter to a
 * vertical RecyclerView with dividers. Each row shows the avatar, name, star level, tag chips and
 * text. When a review has photos, the row also holds a nested three-column grid whose ImgAdapter
 * loads them through GlideRoundTransform and opens a full-screen preview when a loaded photo is
 * tapped.
 */
package com.zenratra.huixian.ui.goods.detail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.previewlibrary.GPreviewBuilder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.net.bean.Pinglun;
import com.zenratra.huixian.net.manager.GoodsManager;
import com.zenratra.huixian.ui.adapter.flow.SolidFlowAdapter;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.TestData;
import com.zenratra.huixian.util.ui.UserViewInfo;
import com.zenratra.uilibrary.comm.list.SpaceItemDecoration;
import com.zenratra.uilibrary.order.XingxingView;
import com.zenratra.utillibrary.net.NetCallback;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsPingjiaActivity extends BaseDarkActivity {
    /**
     * This is the intent extra key, not a goods code: callers put the code under this key and
     * initData reads it back with the same key.
     */
    public static String goods_code = "goods_code";

    @Override
    public int onLayout() {
        return R.layout.activity_goods_pingjia;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Contants.isTest selects sample data and makes no network call. Otherwise the list
        // appears only after the request succeeds, and on failure initView is never called, so the
        // RecyclerView gets no adapter.
        if (Contants.isTest) {
            List<GoodsPingjia> pingjias = getGoodsPingjia();
            initView(pingjias);
        } else {
            String code = getIntent().getStringExtra(GoodsPingjiaActivity.goods_code);
            GoodsManager.selectEstimate(GoodsPingjiaActivity.this, code, new NetCallback<List<Pinglun>>() {
                @Override
                public void sucCallback(List<Pinglun> pingluns) {
                    List<GoodsPingjia> pingjias = new ArrayList<>();
                    for (Pinglun pinglun : pingluns) {
                        // Fields are copied one by one. Photo URLs are assigned afterwards because
                        // the constructor has no parameter for them.
                        GoodsPingjia pingjia = new GoodsPingjia(pinglun.headImg, pinglun.username, pinglun.level, pinglun.getBiaoqian(), pinglun.getTime(), pinglun.getContent());
                        pingjia.goods_imgUrls = pinglun.getImageUrl();
                        pingjias.add(pingjia);
                    }
                    initView(pingjias);
                }

                @Override
                public void failCallback() {

                }
            });
        }


    }

    /**
     * Runs once per load with the finished list. A second call on the same screen would add
     * another DividerItemDecoration to the same RecyclerView.
     */
    private void initView(List<GoodsPingjia> pingjias) {
        RecyclerView recyclerView = findViewById(R.id.rv_recycler);
        BaseQuickAdapter<GoodsPingjia, BaseViewHolder> baseQuickAdapter = new GoodsPingjiaAdapter(R.layout.item_goods_pingjia, pingjias);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(baseQuickAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Builds three fixed sample reviews with levels 3, 5 and 2. Only the third gets photo URLs, so
     * in test mode the photo grid appears in one row only.
     */
    public List<GoodsPingjia> getGoodsPingjia() {
        List<GoodsPingjia> goodsPingjias = new ArrayList<>();
        goodsPingjias.add(new GoodsPingjia("", "187888333", 3, TestData.getGoodsPinglun(), "2019-0830", "henhaohenaho "));
        goodsPingjias.add(new GoodsPingjia("", "187888333", 5, TestData.getGoodsPinglun(), "2019-0830", "henhaohenaho "));
        GoodsPingjia pingjia = new GoodsPingjia("", "187888333", 2, TestData.getGoodsPinglun(), "2019-0830", "henhaohenaho ");
        pingjia.goods_imgUrls = TestData.getImgUrls();
        goodsPingjias.add(pingjia);

        return goodsPingjias;
    }

    /**
     * Row model shared by both data sources. level feeds XingxingView, biaoqians feeds the tag
     * chips and may be null, and goods_imgUrls stays null unless it is assigned after
     * construction.
     */
    class GoodsPingjia {
        String imgUrl;
        String name;
        int level;
        String[] biaoqians;
        String pingjia_time;
        String content;
        String[] goods_imgUrls;

        public GoodsPingjia(String imgUrl, String name, int manyidu, String[] goodsPinglun, String pingjia_time, String content) {
            this.imgUrl = imgUrl;
            this.name = name;
            this.level = manyidu;
            this.biaoqians = goodsPinglun;
            this.pingjia_time = pingjia_time;
            this.content = content;
        }
    }

    /**
     * Binds each GoodsPingjia to a row. Visibility is set on every bind, so a recycled row never
     * keeps the tags, text or photo grid of the review it showed before.
     */
    private class GoodsPingjiaAdapter extends BaseQuickAdapter<GoodsPingjia, BaseViewHolder> {


        public GoodsPingjiaAdapter(int layoutResId, List<GoodsPingjia> data) {
            super(R.layout.item_goods_pingjia, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsPingjia item) {

            // The avatar is loaded only for a non-empty URL and is cropped to a circle; an empty
            // URL clears the avatar a recycled row still shows.
            if (!TextUtils.isEmpty(item.imgUrl)) {
                ImageView imageView = helper.getView(R.id.iv_image);
                Glide.with(imageView.getContext())
                        .load(item.imgUrl)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(imageView);
            } else {
                ImageView imageView = helper.getView(R.id.iv_image);
                Glide.with(imageView.getContext()).clear(imageView);
            }

            helper.setText(R.id.tv_name, item.name);
            helper.setText(R.id.tv_pinglun_time, item.pingjia_time);
            helper.setText(R.id.tv_pinglun_content, item.content);
            XingxingView xingxingView = helper.getView(R.id.xxv);
            xingxingView.setLevel(item.level);
            TagFlowLayout flowlayout = helper.getView(R.id.flowlayout);
            // Only a null array hides the tags. An empty non-null array keeps the flow layout
            // visible and gives it an adapter with no chips.
            flowlayout.setVisibility(item.biaoqians != null ? View.VISIBLE : View.GONE);
            if (item.biaoqians != null) {
                flowlayout.setAdapter(new SolidFlowAdapter(item.biaoqians, "#F5F5F5"));
            }
            // The text is still set above, but the view is hidden when content is null or empty
            // according to TextUtils.isEmpty.
            helper.getView(R.id.tv_pinglun_content).setVisibility(TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE);

            // A null array and a zero-length array both count as no photos. For example, four URLs
            // make a grid of two rows: three photos, then one.
            boolean hasImg;
            if (item.goods_imgUrls == null) {
                hasImg = false;
            } else {
                hasImg = item.goods_imgUrls.length > 0;
            }
            helper.getView(R.id.rv_recycler).setVisibility(hasImg ? View.VISIBLE : View.GONE);
            if (hasImg) {
                RecyclerView recyclerView = helper.getView(R.id.rv_recycler);
                // Three-column grid with a spacing of 5 passed to SpaceItemDecoration, added once
                // per grid, not again when a recycled row is bound.
                int spanCount = 3;
                // A new layout manager is set on every bind and replaces the one the recycled grid
                // had.
                GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
                recyclerView.setLayoutManager(layoutManager);
                int spaceWidth = 5;
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new SpaceItemDecoration(recyclerView.getContext(), spaceWidth));
                }

                // A new ImgAdapter is built on every bind from this review's URL array, replacing
                // the adapter the grid held before.
                BaseQuickAdapter<String, BaseViewHolder> baseQuickAdapter = new ImgAdapter(R.layout.pingjia_item_square_img, Arrays.asList(item.goods_imgUrls));
                recyclerView.setAdapter(baseQuickAdapter);
            }

        }


        /**
         * Binds one photo URL per grid cell, using a center crop with rounded corners.
         */
        private class ImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

            public ImgAdapter(int layoutResId, List<String> data) {
                super(layoutResId, data);
            }

            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ImageView imageView = helper.getView(R.id.iv_image);

                RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform());
                RequestListener<Drawable> requestlistener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning true tells Glide the failure is handled. The default image is
                        // set here instead, and no click listener is added, so a photo that failed
                        // to load can't be previewed.
                        imageView.setImageResource(R.mipmap.defalut_load);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Preview is only enabled once the image has loaded
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openPreview(view, item);
                            }
                        });

                        // Returning false lets Glide put the loaded drawable into the ImageView as
                        // usual.
                        return false;
                    }
                };

                RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext()).load(item);

                requestBuilder.listener(requestlistener)
                        .apply(options)
                        .into(imageView);

            }

        }

        /**
         * Builds a one-item list for the preview library and records the tapped view's visible
         * screen rectangle as that item's bounds. Index 0 is the only image, and the indicator
         * type is a number.
         */
        private void openPreview(View view, String path) {
            ArrayList<UserViewInfo> mThumbViewInfoList = new ArrayList<>();

            mThumbViewInfoList.add(new UserViewInfo(path));
            for (UserViewInfo info : mThumbViewInfoList) {
                Rect bounds = new Rect();
                view.getGlobalVisibleRect(bounds);
                info.setBounds(bounds);
            }

            // The cast requires the view's context to be an Activity; any other context throws
            // ClassCastException here.
            GPreviewBuilder.from((Activity) view.getContext())
                    .setData(mThumbViewInfoList)
                    .setCurrentIndex(0)
                    .setSingleFling(true)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start();
        }
    }

    /**
     * Glide transformation: CenterCrop first scales and crops the image to the target size, then
     * roundCrop redraws it with corners of radius 16 pixels.
     */
    class GlideRoundTransform extends CenterCrop {

        private int radius = 16;

        public GlideRoundTransform() {
            super();
        }


        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
            return roundCrop(pool, bitmap);
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Takes a pooled ARGB_8888 bitmap of the same size when one is available and allocates
            // a new one only when the pool returns null.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints the source pixels inside the rounded rectangle. The rectangle
            // matches the source size, so the CLAMP edge mode never comes into play.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        /**
         * Builds the class name followed by the rounded radius, for example the class name plus
         * "16".
         */
        public String getId() {
            return getClass().getName() + Math.round(radius);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
        }
    }

}
