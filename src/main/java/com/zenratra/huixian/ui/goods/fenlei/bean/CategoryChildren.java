/*
 * Wraps a parsed category's banner string and sub-categories, and turns them into the right-hand
 * list's two rows: the banner first, then the child grid.
 */
package com.zenratra.huixian.ui.goods.fenlei.bean;

import java.util.ArrayList;
import java.util.List;

public class CategoryChildren {
    List<GoodsClassify> allMenu;
    String banners ;

    public List<ClassifyRight> toRightList(){
        List<ClassifyRight> rightList=new ArrayList<>();
        rightList.add(new ClassifyRight(ClassifyRight.banners,banners));
        rightList.add(new ClassifyRight(ClassifyRight.CHILD_CLASSIFY,allMenu));
        return rightList;
    }
}
