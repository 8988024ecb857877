/*
 * Lists member levels in a vertical RecyclerView with a custom divider, and each row shows a level
 * image and a coupon count. The data is a fixed list of three levels built in getTest. Each image
 * address there is the server root from DataLayer plus a stub path. MemberRankAdapter binds each
 * entry to a row.
 */
package com.zenratra.huixian.tmp;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseBackActivity;
import com.zenratra.utillibrary.net.DataLayer;

import java.util.ArrayList;
import java.util.List;

public class MemberRankActivity extends BaseBackActivity {

    @Override
    public int onLayout() {
        return R.layout.activity_member_rank;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        RecyclerView rvRanks = findViewById(R.id.rv_recycler);

        // Rows appear in list order: the normal, silver and then gold images.
        List<MemberRank> ranks = getTest();


        BaseQuickAdapter<MemberRank, BaseViewHolder> baseQuickAdapter = new MemberRankAdapter(R.layout.item_member_rank, ranks);


        rvRanks.setLayoutManager(new LinearLayoutManager(this));
        rvRanks.setAdapter(baseQuickAdapter);


        // Vertical orientation draws the divider drawable between rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.shape_question_diveder);
        itemDecoration.setDrawable(drawable);
        rvRanks.addItemDecoration(itemDecoration);

    }


    private class MemberRankAdapter extends BaseQuickAdapter<MemberRank, BaseViewHolder> {
        public MemberRankAdapter(int layoutResId, List<MemberRank> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, MemberRank item) {

            ImageView view = helper.getView(R.id.iv_image);

            // Glide loads the image asynchronously into the ImageView, so a reused row gets the
            // new item's image.
            Glide.with(view.getContext())
                    .load(item.imgUrl)
                    .into(view);

            // Builds styled text with the fixed prefix and suffix in grey and the count in green
            // between them; for the silver entry the middle reads 8.
            helper.setText(R.id.tv_coupon, Html.fromHtml("<font color='#999999'>额外得 300减40 优惠卷 </font><font color='#4DC32D'>"+item.coupon_count+"</font><font color='#999999'> 个</font>"));


        }


    }


    public List<MemberRank> getTest() {
        List<MemberRank> ranks = new ArrayList<>();
        String putong = DataLayer.getServer() + "stub/img/level_normal.png";
        String huangjing = DataLayer.getServer() + "stub/img/level_gold.png";
        String baiyin = DataLayer.getServer() + "stub/img/level_silver.png";


        // Coupon counts double with each level: 4, 8, 16.
        ranks.add(new MemberRank(putong, 4));
        ranks.add(new MemberRank(baiyin, 8));
        ranks.add(new MemberRank(huangjing, 16));


        return ranks;
    }


    @Override
    protected void rightClick() {

    }

    /**
     * Inner, non-static holder of one row's image address and coupon count.
     */
    class MemberRank {
        String imgUrl;
        int coupon_count;

        public MemberRank(String imgUrl, int coupon_count) {
            this.imgUrl = imgUrl;
            this.coupon_count = coupon_count;
        }
    }

}
