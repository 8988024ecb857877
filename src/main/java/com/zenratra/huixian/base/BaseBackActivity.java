/*
 * Base screen that sets a subclass layout, routes the title bar's left and second-right buttons to
 * overridable hooks, and then calls initData, so initData can already use titleView.
 */
package com.zenratra.huixian.base;

import android.os.Bundle;
import android.view.View;

import com.zenratra.huixian.R;
import com.zenratra.uilibrary.comm.TitleView;

public abstract class BaseBackActivity extends BaseActivity {

    protected TitleView titleView;

    protected abstract void initData(Bundle savedInstanceState);

    public abstract int onLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the title bar lookup finds nothing.
        setContentView(onLayout());
        // If the layout has no title bar, the lookup or listener call throws, the error is
        // printed, and initData still runs; titleView may then be null, so setTitle and
        // setRightTxt would throw.
        try{
            titleView = (TitleView) findViewById(R.id.titleview);

            titleView.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftClick();
                }
            });

            titleView.setRight2ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightClick();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }


        initData(savedInstanceState);

    }
    /**
     * The default back action closes the screen; subclasses override it to intercept.
     */
    protected void leftClick(){
        finish();
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setTitle(title.toString());
    }

    public TitleView getTitleView() {
        return titleView;
    }

    public void setRightTxt(String txt){
        titleView.setRightText(txt);
    }

    protected void rightClick() {

    }
}
