/*
 * Binds one product's review form widgets (star rating, tag flow, text box and image adapter) to
 * the review draft it was built from. The data field holds a JSON copy of a GoodsPingJia.Goods,
 * and each restore method parses it again on every call to prefill the rating, images, selected
 * tags and text, falling back to defaults when data is empty. The read methods then pull the
 * user's current input back out of the widgets as request parameters.
 */
package com.zenratra.huixian.bean;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.blankj.utilcode.util.GsonUtils;
import com.zenratra.huixian.net.imgupload.ImageBatch;
import com.zenratra.huixian.net.manager.OrderManager;
import com.zenratra.huixian.ui.order.adapter.PingjiaImgAdapter;
import com.zenratra.huixian.util.WidgetUtil;
import com.zenratra.uilibrary.order.XingxingView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class GoodsLayout{
    public String goodsName;
    public XingxingView xingXingLayout;
    public TagFlowLayout biaoqianLayout;
    public EditText editContentLayout;
    public PingjiaImgAdapter pingjiaImgAdapter;

    public String goodsCode;
    public String goodsImage;
    /**
     * JSON of a GoodsPingJia.Goods, set by Goods.toGoodsLayout; an empty value means there is no
     * saved draft.
     */
    public String data;



    public String getEditContent(){
        return editContentLayout.getText().toString();
    }

    /**
     * Joins the adapter items at the selected positions with commas in the set's iteration order,
     * e.g. selections 0 and 2 over items A, B, C give "A,C"; with nothing selected it returns null
     * rather than an empty string.
     */
    public String toBiaoQianParam() {
        Set<Integer> selectedList = biaoqianLayout.getSelectedList();
        String val = "";
        for(int index : selectedList){
            val += biaoqianLayout.getAdapter().getItem(index)+",";

        }
        return TextUtils.isEmpty(val)?null:val.substring(0, val.length()-1);
    }

    public String toLevelParam() {
        // Converts the widget's current star count through OrderManager.getLevel.
        return OrderManager.getLevel(xingXingLayout.getLevel());
    }

    public int getLevel(){
        int level;
        // With no saved draft the rating defaults to 5, the same default that Goods.level carries.
        if(TextUtils.isEmpty(data)){
            level = 5;
        }else {
            GoodsPingJia.Goods goods = GsonUtils.fromJson(data, GoodsPingJia.Goods.class);
            level = goods.level;
        }
        return level;
    }

    public List<String> getEditImgUrls() {
        List<String> imgUrlList;
        if(TextUtils.isEmpty(data)){
            // A list holding one empty string stands for no images, the same shape that
            // Goods.setEditImgUrls treats as nothing to store.
            imgUrlList = new ArrayList<String>(){{add("");}};
        }else {
            GoodsPingJia.Goods goods = GsonUtils.fromJson(data, GoodsPingJia.Goods.class);

            if(goods.editImgUrls == null || goods.editImgUrls.length<1){
                imgUrlList = new ArrayList<String>(){{add("");}};
            }else {
                // Arrays.asList gives a fixed-size list backed by the parsed array, so callers
                // cannot add to or remove from it.
                imgUrlList = Arrays.asList(goods.editImgUrls);
                }
        }
        return imgUrlList;
    }

    /**
     * True when there is no draft or the draft holds no tag selection, meaning setSelectedList has
     * nothing to restore.
     */
    public boolean isOneInit() {
        if(TextUtils.isEmpty(data)){
           return true;
        }else {
            GoodsPingJia.Goods goods = GsonUtils.fromJson(data, GoodsPingJia.Goods.class);
            if(goods.selectedList == null){
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * Call this only when isOneInit is false; with empty data there is no draft to parse.
     */
    public void setSelectedList(){
        GoodsPingJia.Goods goods = GsonUtils.fromJson(data, GoodsPingJia.Goods.class);
        if(goods.selectedList != null){
            biaoqianLayout.getAdapter().setSelectedList(goods.selectedList);
        }
    }

    public void initEditContent() {
        WidgetUtil.initInputType(editContentLayout);

        // Restored text is written only when the draft has non-empty text, so otherwise the box
        // keeps whatever it holds.
        if(!TextUtils.isEmpty(data)){
            GoodsPingJia.Goods goods = GsonUtils.fromJson(data, GoodsPingJia.Goods.class);
            if(!TextUtils.isEmpty(goods.editContent)){
                editContentLayout.setText(goods.editContent);
            }
        }
    }

    /**
     * Returns null when there is no adapter or the adapter has no data; otherwise it drops empty
     * entries and converts each remaining URI through ImageBatch.uriConvert, using the text box's
     * context.
     */
    public List<String> getImgUrlList() {
        List<String> imgUrlList = null;
        if( pingjiaImgAdapter != null && pingjiaImgAdapter.getData() != null){
            List<String> plusData = pingjiaImgAdapter.getData();
            imgUrlList = new ArrayList<>();
            for(String url : plusData){
                if(!TextUtils.isEmpty(url)){
                    imgUrlList.add(ImageBatch.uriConvert(editContentLayout.getContext(), url));
                }
            }
        }
        return imgUrlList;
    }

    public Activity getActivity() {
        // Casts the tag layout's context, so that layout must be hosted directly in an Activity or
        // a ClassCastException follows.
        return (Activity) biaoqianLayout.getContext();
    }
}
