/*
 * Holds one goods' detail response and turns it into display values: spec rows merged into an HTML
 * template, a collected flag, review entries, image URLs, a GoodsInfo JSON string and a praise
 * rate. The outer class has no setters, and its private fields are read only by these helpers. The
 * helpers reach straight into the nested beans' private fields, which Java allows within one outer
 * class. Helpers that walk goodsEstimate, goodsImg or goodsList need those fields to be non-null.
 */
package com.zenratra.huixian.net.bean;

import com.blankj.utilcode.util.GsonUtils;
import com.zenratra.huixian.bean.Evaluate;
import com.zenratra.huixian.bean.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个商品的信息
 */

public class GoodsOneInfo {

    private String applauseRate;
    private GoodsListBean goodsList;
    private int collectStatus;
    private int selectEstimateCount;
    private List<GoodsEstimateBean> goodsEstimate;
    private List<GoodsImgBean> goodsImg;
    private List<GoodSpecsBean> goodSpecs;

    /**
     * 把规格表格行替换进模板中的 biaogetihuan 占位
     */
    public String getGoodsGuiGe(String guigeStr){
        // When there are no specs, a fixed message is returned in place of the filled template.
        if(goodSpecs==null||goodSpecs.size()==0){
            return "暂无规格数据";
        }
        String str = "";

        // If an entry fails partway through the loop, the rows built so far are still used.
        try {
            for (GoodSpecsBean s : goodSpecs) {
                // Example: name Origin and aname Yunnan give <tr><th
                // class="tg-0pky">Origin</th><th class="tg-0pky">Yunnan</th></tr>; a null value
                // prints as null.
                String tmp1=" <tr><th class=\"tg-0pky\">"+s.name+"</th><th class=\"tg-0pky\">"+s.aname+"</th></tr>";
                str =str+tmp1;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        String tihuan = "biaogetihuan";
        // replace swaps every occurrence of the placeholder, and guigeStr must be non-null.
        return guigeStr.replace(tihuan, str);
    }

    public boolean getCollect(){
        // Only status 1 counts as collected; any other value gives false.
        if(collectStatus==1){
            return true;
        }
        return false;
    }
    public List<Evaluate> getEvaluate(){
        List<Evaluate>  evaluates = new ArrayList<>();
        String[] biaoqian= null;
        Evaluate evaluate =null;

        for (GoodsEstimateBean s:goodsEstimate){
            // Tags are split on commas: "fresh,sweet" gives two tags, an empty able gives one
            // empty tag, and a null able throws.
            biaoqian=s.able.split(",");
            evaluate= new Evaluate(s.name,s.content,s.headImg,biaoqian);
            evaluates.add(evaluate);
        }
            return evaluates;
    }

    public String[] getImgUrls(){
        // The result has the list's size, and a null element leaves null at its index.
        int count = goodsImg.size();
        String[] imgUrls = new String[count];
        GoodsImgBean tmp=null;
        int i=0;
        while ( i<count){
            tmp = goodsImg.get(i);
            if (null!=tmp){
                imgUrls[i]=tmp.imageUrl;
            }
            i++;
        }
        return imgUrls;
    }

    public int getSales(){
        return goodsList.saleNums;
    }
    public String getGoodsInfoStr() {
        GoodsInfo goodsInfo = new GoodsInfo(goodsList.name,goodsList.salePrice,goodsList.formalPrice,goodsList.imageUrl);
        // Strips ".0" from the id, so "12.0" becomes "12".
        goodsInfo.id=goodsList.id.replace(".0","");
        goodsInfo.code=goodsList.code;
        goodsInfo.weight=goodsList.weight;
        goodsInfo.unitName=goodsList.unitName;

        return GsonUtils.toJson(goodsInfo);
    }

    public  String getGoodsContent(){
        return goodsList.content;
    }

    public int getPingJiaCount(){

        return selectEstimateCount;
    }
    public double  getHaoPinglv(){
        double d;
        try {
          // Null gives 0 and "98.5" gives 98.5; unparsable text falls back to 0.0 in the catch
          // below.
          d= applauseRate == null ? 0 : Double.valueOf(applauseRate);
        }catch (NumberFormatException e){
            e.printStackTrace();
            d = Double.valueOf("0.0");
        }

        return d;
    }


    /**
     * Product fields read by getSales, getGoodsInfoStr and getGoodsContent.
     */
    public static class GoodsListBean {

        private Object brandId;
        private String content;
        private double formalPrice;
        private String id;
        private String imageUrl;
        private String name;
        private String code;
        private String num;
        private Object offset;
        private int saleNums;
        private double salePrice;
        private Object sendTime;
        private String weight;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }



        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Read directly by getGoodsInfoStr, which needs no accessor for it.
         */
        private String unitName;





        /**
         * Takes an int, which is widened into the double field.
         */
        public void setFormalPrice(int formalPrice) {
            this.formalPrice = formalPrice;
        }



        public void setOffset(Object offset) {
            this.offset = offset;
        }


        public Object getSendTime() {
            return sendTime;
        }

        public void setSendTime(Object sendTime) {
            this.sendTime = sendTime;
        }



        public int getSaleNums() {
            return saleNums;
        }

        public void setSaleNums(int saleNums) {
            this.saleNums = saleNums;
        }




        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }

    /**
     * One review; getEvaluate reads its able, content, headImg and name fields.
     */
    public static class GoodsEstimateBean {

        private Object creatAt;

        public Object getCreatAt() {
            return creatAt;
        }

        public void setCreatAt(Object creatAt) {
            this.creatAt = creatAt;
        }

        private String able;
        private String content;
        private String headImg;
        private String name;
        private Object username;

        public Object getUsername() {
            return username;
        }

        public void setUsername(Object username) {
            this.username = username;
        }

        public String getAble() {
            return able;
        }

        public void setAble(String able) {
            this.able = able;
        }

        private Object memberId;

        public Object getMemberId() {
            return memberId;
        }

        public void setMemberId(Object memberId) {
            this.memberId = memberId;
        }
    }

    /**
     * Holds only imageUrl, which getImgUrls reads directly.
     */
    public static class GoodsImgBean {

        private String imageUrl;

    }

    /**
     * One spec pair, rendered as a table row by getGoodsGuiGe.
     */
    public static class GoodSpecsBean {

        private String name;
        private String aname;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAname() {
            return aname;
        }

        public void setAname(String aname) {
            this.aname = aname;
        }
    }
}
