/*
 * Shows a guide of three images through GuideCustomViews and passes itself as the callback for
 * paging events. Of those events, only the click on the last page has an effect: it closes the
 * guide.
 */
package com.zenratra.huixian.ui.activity;

import android.os.Bundle;

import com.click.guide.guide_lib.GuideCustomViews;
import com.click.guide.guide_lib.interfaces.CallBack;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;

/**
 * 导航页面
 *
 */
public class GuideActivity extends BaseDarkActivity implements CallBack {

    GuideCustomViews guideCustomViews;

    private final int[] mPageImages = {
            R.mipmap.guide_1,
            R.mipmap.guide_2,
            R.mipmap.guide_3
    };

    /**
     * One indicator entry for each guide page, all with the same drawable, so its length matches
     * mPageImages.
     */
    private final int[] mGuidePoint = {
            R.drawable.gray1_stroke,
            R.drawable.gray1_stroke,
            R.drawable.gray1_stroke,
    };

    @Override
    public int onLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        guideCustomViews = findViewById(R.id.guide_CustomView);
        // Passing this routes slide and last-page events to the callback methods below.
        guideCustomViews.setData(mPageImages, mGuidePoint, this);
    }

    @Override
    public void callSlidingPosition(int position) {

    }

    @Override
    public void callSlidingLast() {

    }

    @Override
    public void onClickLastListener() {
        finish();
    }
}
