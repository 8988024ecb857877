/*
 * Parsed review page data: rider info, the list of ordered goods, and the tag names offered for
 * the rider and for goods. Each Goods is a mutable review draft that records selected tags, text,
 * images and rating, and builds request parameters from them. It can also serialize itself into a
 * GoodsLayout, whose widgets later restore the draft from that JSON. The outer getters skip null
 * goods and turn the tag lists into arrays.
 */
package com.zenratra.huixian.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.zenratra.huixian.net.manager.OrderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoodsPingJia {
    public QiShou driverInfo;
    public List<Goods> goodsLists;
    private List<Able> driverAble;
    List<Able> goodsAble;



    public static class Goods{
        public String goodsImage;
        public String goodsName;
        public String goodsCode;

        /**
         * Tag texts chosen by setBiaoqian; although private, GsonUtils.toJson still writes the
         * field into the draft JSON.
         */
        private ArrayList<String> biaoqian;
        /**
         * Positions of the chosen tags, kept so that GoodsLayout.setSelectedList can reselect
         * them.
         */
        public Set<Integer> selectedList;

        public String editContent;
        public String[] editImgUrls;
        /**
         * A rating of 5 stars applies until another level is stored.
         */
        public int level = 5;


        public Goods(String path, String[] biaoqian, String goodsName) {
            this.goodsImage = path;
            this.goodsName = goodsName;
        }

        /**
         * For each selected position, copies the tag at that index and skips positions outside the
         * array; e.g. selection {0, 2} over [A, B, C] stores A and C in the set's iteration order.
         */
        public void setBiaoqian(Set<Integer> selectedList, String[] biaoqian) {
            this.selectedList = selectedList;
            this.biaoqian = new ArrayList<>();

            for(int pos: selectedList){
                for( int i =0; i< biaoqian.length; i++){
                    if(i == pos){
                        this.biaoqian.add(biaoqian[i]);
                        break;
                    }
                }
            }
        }

        /**
         * Joins the chosen tags with commas, e.g. [A, C] gives "A,C"; a null or empty list gives
         * an empty string, whereas GoodsLayout.toBiaoQianParam returns null in that case.
         */
        public String toBiaoQianParam(){

            int arrSize = biaoqian==null?0 : biaoqian.size();
            if(arrSize < 1 ){
                return "";
            }else{
                String biaoqianStr = "";
                for(int i =0; i< arrSize; i++){
                    biaoqianStr+=biaoqian.get(i)+",";
                }
                return biaoqianStr.substring(0, biaoqianStr.length()-1);
            }
        }

        /**
         * Leaves editImgUrls unchanged for an empty list or one whose first entry is empty, so the
         * single-empty-string list from GoodsLayout.getEditImgUrls stores nothing; otherwise every
         * entry is copied, empty ones included.
         */
        public void setEditImgUrls(List<String> imgUrlList) {
            int size = imgUrlList.size();
            if(size <1){
                return;
            }

            String url1 = imgUrlList.get(0);
            if(TextUtils.isEmpty(url1)){
                return;
            }
            editImgUrls = new String[size];
            for(int i =0; i<size;i++){
                editImgUrls[i] = imgUrlList.get(i);
            }
        }

        /**
         * Keys each non-empty URL by its index as a string, so gaps can occur: [u0, "", u2] gives
         * {"0": u0, "2": u2}. It returns null rather than an empty map when no images were stored.
         */
        public Map<String, String> getImgUrlMap() {
            if(editImgUrls == null){
                return null;
            }
            Map<String, String> imgUrlMap = new HashMap<>();
            for(int i =0; i<editImgUrls.length; i++){
                String url = editImgUrls[i];
                if(!TextUtils.isEmpty(url)){
                    imgUrlMap.put(String.valueOf(i), url);
                }
            }

            return imgUrlMap;
        }

        public String toLevelParam() {
            return OrderManager.getLevel(level);
        }

        public GoodsLayout toGoodsLayout() {
            GoodsLayout goodsLayout = new GoodsLayout();

            goodsLayout.goodsName = goodsName;
            goodsLayout.goodsImage = goodsImage;
            goodsLayout.goodsCode = goodsCode;
            // The whole draft, including selections, text, images and level, travels to the layout
            // as JSON so that it can be restored later.
            goodsLayout.data = GsonUtils.toJson(this);
            return goodsLayout;
        }


    }

    class Able{
        String estimateName;
    }

    public class QiShou{
        public String headImg;
        public String deliveryName;
        public String sendTime;

        public String getSendTime() {
            return sendTime;
        }
    }

    /**
     * Throws when no non-null goods exist, since it reads index 0 of the filtered list.
     */
    public Goods getFirstGoods() {
        return getGoodsList().get(0);
    }

    /**
     * Builds a fresh list without null entries; goodsLists itself must not be null.
     */
    public List<Goods> getGoodsList(){
        List<Goods> list = new ArrayList<>();

        for(Goods goods : this.goodsLists){
            if(goods != null){
                list.add(goods);
            }
        }

        return list;
    }

    /**
     * Copies each rider tag name in order and returns null for an empty list; driverAble must not
     * be null.
     */
    public String[] getQishou() {
        int size  = driverAble.size();
        if(size<1){
            return null;
        }

        String[] qiShou = new String[size];
        for(int i =0; i< size; i++){
            qiShou[i] = driverAble.get(i).estimateName;
        }

        return qiShou;
    }

    /**
     * Copies each goods tag name in order and returns null for an empty list; goodsAble must not
     * be null.
     */
    public String[] getGoodsPinglun() {
        int size  = goodsAble.size();
        if(size<1){
            return null;
        }

        String[] goodsTags = new String[size];
        for(int i =0; i< size; i++){
            goodsTags[i] = goodsAble.get(i).estimateName;
        }

        return goodsTags;
    }
}
