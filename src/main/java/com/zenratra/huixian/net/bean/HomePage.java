/*
 * Represents one home-page slot: a position name and its entries. getBanners wraps each entry's
 * image in an Image banner entry. getHomeItem picks a view holder type by the place=N text inside
 * postionName, inflates that holder's layout, builds its data from the entries and hands it over
 * through setData. For the grid slot, entries are converted to GoodsInfo through
 * ListBean.toGoodsInfo.
 */
package com.zenratra.huixian.net.bean;

import android.content.Context;
import android.view.View;

import com.kelin.banner.BannerEntry;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.ui.goods.home.adapter.Image;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.GridTypeView;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.HomeImageView;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.HuihuiBannerView;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.ImageLeftRightView;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.MultiViewHolder;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.RoundView;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.SquareView;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.YouxuanView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HomePage {

    /**
     * remarks : 首页轮播
     * postionName : 首页轮播place=1
     */

    private String remarks;
    private String postionName;
    private List<ListBean> list;

    public List<BannerEntry> getBanners(){
        List<BannerEntry> banners=new ArrayList<>();
        // list must be non-null; an empty list gives no banners.
        for ( ListBean l: list) {
            Image image = new Image(l.activityImage);
            banners.add(image);
        }
        return banners;
    }

    /**
     * 按 postionName 中的 place 编号生成首页对应的条目
     */
    public MultiViewHolder getHomeItem(Context context){

        MultiViewHolder view=null;

        // The tests run in order and the first contained marker wins; a name that matches none,
        // such as one with place=1, returns null.
        if(postionName.contains("place=4")){
            View  huihuiBanner = View.inflate(context, R.layout.recyclerview_banner,null);
            view=new HuihuiBannerView(huihuiBanner);
            // Images are joined with a trailing comma, so a.jpg and b.jpg give "a.jpg,b.jpg,".
            String imageUlrs="";
            for ( ListBean l: list) {
                imageUlrs+=l.activityImage+",";
            }
            ((HuihuiBannerView) view).setData(imageUlrs);

        }else if(postionName.contains("place=5")){


            List<RoundView.Round> rounds = new ArrayList<>();

            // One round item per entry, keeping its activity name and category id.
            for (ListBean l:list){
                RoundView.Round r=new RoundView.Round(l.activityImage);
                r.activityName=l.activityName;
                r.categoryId=l.categoryId;
                rounds.add(r);
            }

            View view1 = View.inflate(context, R.layout.recyclerview_center,null);
            view=new RoundView(view1);
            ((RoundView) view).setData(rounds);

        }else if(postionName.contains("place=6")){

            // Uses only the first entry; an empty list throws IndexOutOfBoundsException.
            String youxuanUrl = list.get(0).activityImage;
            View view1 = View.inflate(context, R.layout.card_youxuan,null);
            view=new YouxuanView(view1);
            ((YouxuanView) view).setData(new YouxuanView.Youxuan(youxuanUrl));

        }else if(postionName.contains("place=7")){

            // Needs at least two entries: the first is the left image and the second the right;
            // any extra entries are ignored.
            String leftUrl = list.get(0).activityImage;
            String rightUrl = list.get(1).activityImage;

            ImageLeftRightView.LeftRight leftRight = new ImageLeftRightView.LeftRight(leftUrl,rightUrl);
            // Each side's categoryId becomes that side's action value.
            leftRight.left_action=list.get(0).categoryId;
            leftRight.right_action=list.get(1).categoryId;
            View view1 = View.inflate(context, R.layout.card_image_leftright,null);
            view=new ImageLeftRightView(view1);
            ((ImageLeftRightView) view).setData(leftRight);

        }else if(postionName.contains("place=8")){
            List<SquareView.SquareGoods> squareGoodsList = new ArrayList<>();
            SquareView.SquareGoods s;
            // Each entry maps to one tile with its name, image, price, subtitle and category.
            for (ListBean l:list){
                s=new SquareView.SquareGoods();
                s.name=l.goodsName;
                s.imgUrl=l.activityImage;
                s.price=l.salePrice;
                s.typeDes=l.goodsTitle;
                s.categoryId=l.categoryId;
                squareGoodsList.add(s);

            }

            View view1 = View.inflate(context, R.layout.recyclerview_center,null);
            view=new SquareView(view1);
            ((SquareView) view).setData(squareGoodsList);

        }else if(postionName.contains("place=9")){

            HomeImageView.HomeImageUrl homeImageUrl = new HomeImageView.HomeImageUrl();

            // Each pass overwrites url, so the last entry's image wins; an empty list leaves url
            // unset.
            for (ListBean l:list){
                homeImageUrl.url = l.activityImage;
            }

            View view1 = View.inflate(context, R.layout.card_tuijian,null);
            view=new HomeImageView(view1);
            ((HomeImageView) view).setData(homeImageUrl);

        }else if(postionName.contains("place=10")){
            List<GoodsInfo> goodsInfos = new ArrayList<>();

            // Grid items are full GoodsInfo objects built by toGoodsInfo.
            for (ListBean l:list){
                goodsInfos.add(l.toGoodsInfo());

            }
            View view1 = View.inflate(context, R.layout.recyclerview_center,null);
            view=new GridTypeView(view1);
            ((GridTypeView) view).setData(goodsInfos);


        }

        return view;
    }


    public static class ListBean {

        private String url;
        private int positionId;
        private Object keywords;
        private double formalPrice;
        private double salePrice;
        private Object special;
        private String name;
        private String remarks;
        private int goodsId;
        private String goodsCode;
        private String unitName;

        private String activityImage;
        private String activityName;
        private String sort;
        private int tr;
        private int categoryId;
        private String goodsImg;
        private String goodsName;
        private String goodsTitle;
        private String weight;//规格


        /**
         * Copies the goods fields into a GoodsInfo: salePrice goes to priceLow and formalPrice to
         * priceHight. goodsId becomes its decimal text, or "0" when the field was never set.
         */
        public GoodsInfo toGoodsInfo(){

            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.name=goodsName;
            goodsInfo.weight=weight;
            goodsInfo.unitName=unitName;
            goodsInfo.name2=goodsTitle;
            goodsInfo.imgUrl=goodsImg;
            goodsInfo.priceLow=salePrice;
            goodsInfo.priceHight=formalPrice;
            goodsInfo.id=String.valueOf(goodsId);
            try {
                // BigDecimal normalizes numeric codes, so "1.23E+5" gives "123000" and "00123"
                // gives "123"; a null or non-numeric code is caught and kept as it is.
                BigDecimal db = new BigDecimal(goodsCode);
                goodsInfo.code=db.toPlainString();
            }catch (Exception e){
                goodsInfo.code=goodsCode;
            }

            return goodsInfo;
        }
    }
}
