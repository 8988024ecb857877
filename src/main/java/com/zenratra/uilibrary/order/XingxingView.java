/*
 * Presents five tappable images as a level picker from 1 to 5. init wires each image to onClick.
 * onClick turns the tapped position into a level, reports it to the listener registered through
 * addXingLevelSel and redraws through setLevel. setLevel can also be called directly to show a
 * stored level.
 */
package com.zenratra.uilibrary.order;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenratra.uilibrary.R;

public class XingxingView extends LinearLayout implements View.OnClickListener {
    /**
     * Holds the five images in display order, so index i stands for level i + 1.
     */
    ImageView[] imageViews;
    /**
     * Stays 0 until a tap or a setLevel call with a non-zero value, and getLevel returns it as is.
     */
    int level;
    XingxingSel levelSel;

    public interface XingxingSel {
        public void selXingLevel(int level);
    }

    public XingxingView(Context context) {
        super(context);
        init(context, null);
    }

    public XingxingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public XingxingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_xingxing, this, true);
        int[] imageIds = {R.id.iv_xing1, R.id.iv_xing2, R.id.iv_xing3, R.id.iv_xing4, R.id.iv_xing5};
        imageViews = new ImageView[imageIds.length];
        for (int i = 0; i < imageIds.length; i++) {
            imageViews[i] = findViewById(imageIds[i]);
            imageViews[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Every image is reset and the tapped one is matched by id; for example, tapping the third
        // image sets level 3, calls the listener with 3, and then setLevel fills the first three.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageResource(R.mipmap.xing1);
            if (view.getId() == imageViews[i].getId()) {
                this.level = i + 1;
                // The listener is optional and runs before the images are redrawn.
                if (levelSel != null) levelSel.selXingLevel(level);
                setLevel(level);
            }
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // A level of 0 leaves the images and the stored level unchanged, while any value outside 1
        // to 5 clears every image but is still stored.
        if (level == 0) return;
        setDefalut();
        this.level = level;
        switch (level) {
            // Levels 3 to 5 fill with R.mipmap.xing3, while 1 and 2 use R.mipmap.xing2, so the
            // filled image differs by level.
            case 5:
                imageViews[0].setImageResource(R.mipmap.xing3);
                imageViews[1].setImageResource(R.mipmap.xing3);
                imageViews[2].setImageResource(R.mipmap.xing3);
                imageViews[3].setImageResource(R.mipmap.xing3);
                imageViews[4].setImageResource(R.mipmap.xing3);
                break;
            case 4:
                imageViews[0].setImageResource(R.mipmap.xing3);
                imageViews[1].setImageResource(R.mipmap.xing3);
                imageViews[2].setImageResource(R.mipmap.xing3);
                imageViews[3].setImageResource(R.mipmap.xing3);
                break;
            case 3:
                imageViews[0].setImageResource(R.mipmap.xing3);
                imageViews[1].setImageResource(R.mipmap.xing3);
                imageViews[2].setImageResource(R.mipmap.xing3);
                break;
            case 2:
                imageViews[0].setImageResource(R.mipmap.xing2);
                imageViews[1].setImageResource(R.mipmap.xing2);
                break;
            case 1:
                imageViews[0].setImageResource(R.mipmap.xing2);
                break;

        }
    }

    private void setDefalut() {
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageResource(R.mipmap.xing1);
        }
    }

    public void addXingLevelSel(XingxingSel levelSel) {
        this.levelSel = levelSel;
    }

}
