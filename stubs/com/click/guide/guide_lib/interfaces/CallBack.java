// Stand-in for guide_lib's com.click.guide.guide_lib.interfaces.CallBack (the library is not served):
// what GuideCustomViews reports while the guide pages are turned.
package com.click.guide.guide_lib.interfaces;

public interface CallBack {
    void callSlidingPosition(int position);

    void callSlidingLast();

    void onClickLastListener();
}
