/*
 * Builds fixed sample data for the app's screens from hard-coded literals: banner entries,
 * reviews, addresses, goods, order rows, review phrases and a classify tree. Every method that
 * returns a list or array builds a new one on each call, so callers may change the result without
 * affecting later calls. getBannerEntries and getEvaluate draw on the four URLs from getImgUrls.
 * getEvaluate also takes a random tag set from getBiaoqian for each review, so its tags differ
 * between calls.
 */
package com.zenratra.huixian.util;

import com.kelin.banner.BannerEntry;
import com.zenratra.huixian.bean.Evaluate;
import com.zenratra.huixian.bean.GoodsInfo;
import com.zenratra.huixian.bean.MapAddress;
import com.zenratra.huixian.bean.OrderInfo1;
import com.zenratra.huixian.bean.OrderInfo2;
import com.zenratra.huixian.bean.UserAddress;
import com.zenratra.huixian.ui.goods.fenlei.bean.GoodsClassify;
import com.zenratra.huixian.ui.goods.home.adapter.Image;

import java.util.ArrayList;
import java.util.List;

public class TestData {

    /**
     * Wraps each string in an Image and keeps the input order; an empty array gives an empty list,
     * and a null array throws NullPointerException in the loop.
     */
    public static List<BannerEntry> getBannerEntries(String[] strs) {
        List<BannerEntry> entries = new ArrayList<>();
        for (String str :
                strs) {
            entries.add(new Image(str));
        }
        return entries;
    }

    /**
     * Gives four entries, one for each URL from getImgUrls.
     */
    public static List<BannerEntry> getBannerEntries() {
        return getBannerEntries(getImgUrls());
    }

    public static String[] getImgUrls() {
        String banner1 = "http://img.example/banner1.jpg";
        String banner2 = "http://img.example/banner2.jpg";
        String banner3 = "http://img.example/banner3.jpg";
        String banner4 = "http://img.example/banner4.jpg";
        String[] strs = new String[]{
                banner1,
                banner2,
                banner3,
                banner4
        };
        return strs;
    };

    public static List<Evaluate> getEvaluate() {
        // The image indices below read the four-element array from getImgUrls, so they must stay
        // between 0 and 3; an index of 4 would throw ArrayIndexOutOfBoundsException.
        String[] strs = getImgUrls();
        List<Evaluate> evaluates = new ArrayList<>();
        // getBiaoqian is called once per review, so each review gets its own random tag array.
        evaluates.add(new Evaluate("ddd", "评论内容:好好好哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈 ", strs[0], getBiaoqian()));
        evaluates.add(new Evaluate("用户乙", "评论内容:好好好哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈 ", strs[3], getBiaoqian()));
        evaluates.add(new Evaluate("用户丙", "评论内容:好好好哈哈哈xxx哈哈哈哈哈哈哈 ", strs[2], getBiaoqian()));
        evaluates.add(new Evaluate("用户丁", "评论内容:好好好哈哈哈哈哈哈 ", strs[1], getBiaoqian()));
        evaluates.add(new Evaluate("用户戊", "评论内容:好好好哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈 ", strs[1], getBiaoqian()));
        return evaluates;
    }

    public static String[] getBiaoqian() {
        String[] tmp = {"心得", "很赞很赞很赞", "标签3", "标签3", "很赞3"};
        // Math.random() lies in [0, 1), so count is 0 to 3 and the returned array may be empty.
        int count = (int) (Math.random() * 4);
        String[] biaoqian = new String[count];
        for (int i = 0; i < count; i++) {
            // index is also 0 to 3, so only the first four tmp entries can be picked, and the same
            // tag can appear more than once; for example, random values 0.3 then 0.9 give index 1
            // then 3.
            int index = (int) (Math.random() * 4);
            biaoqian[i] = tmp[index];
        }
        return biaoqian;
    }

    public static String getWebUrl() {
        return "https://article.example/s/sample";
    }

    public static List<UserAddress> getUserAddresses() {
        List<UserAddress> userItems = new ArrayList<>();
        // Only the first address passes the sixth boolean argument; the other two use the
        // five-argument constructor.
        userItems.add(new UserAddress("示例市示例区示例园1号楼11号楼", "测试甲", "先生", "13000000000", "公司", true));
        userItems.add(new UserAddress("示例市示例区示例园1号楼11号楼", "测试甲1", "先生", "13000000000", "学校"));
        userItems.add(new UserAddress("示例市示例区示例园1号楼11号楼", "测试甲2", "先生", "13000000000", "家"));
        return userItems;
    }

    public static List<GoodsInfo> getGoodsInfoImgs(){
        String path = "https://pub-cdn-oss.chuangkit.com/topic/icon_address/materialProject_72?v=1565922459000";
        String path2 = "https://pub-cdn-oss.chuangkit.com/materials/2019/06/20/fe23dbb8-e4f8-4ca4-8089-aa41f0666483?x-oss-process=image/resize,w_512/format,webp";
        List<GoodsInfo> goodsInfos = new ArrayList<>();
        goodsInfos.add(new GoodsInfo(path));
        goodsInfos.add(new GoodsInfo(path2));
        return goodsInfos;
    }

    public static List<GoodsInfo> getGoodsInfos(){

        String str1 = "http://img.example/goods1.jpg";
        String str2 = "http://img.example/goods2.jpg";
        String str3 = "http://img.example/goods3.jpg";
        List<GoodsInfo> objs = new ArrayList<>();
        // Nine goods in three groups of three, where each group shares one image URL and one pair
        // of prices.
        objs.add(new GoodsInfo("三只松鼠750g一包", "最好的零食陪伴", 17.2, 23.9, str1));
        objs.add(new GoodsInfo("益达木糖醇一盒益达木糖醇一盒", "最好的零食陪伴", 17.2, 23.9, str1));
        objs.add(new GoodsInfo("Bast草莓味一包益达木糖醇一盒", "最好的零食陪伴", 17.2, 23.9, str1));
        objs.add(new GoodsInfo("立白洗衣液21kg益达木糖醇一盒", "洗衣最好的选择", 12.2, 28.9, str2));
        objs.add(new GoodsInfo("超能洗衣液2kg", "洗衣最好的选择", 12.2, 28.9, str2));
        objs.add(new GoodsInfo("洁净洗衣液3kg", "洗衣最好的选择", 12.2, 28.9, str2));
        objs.add(new GoodsInfo("护舒宝10片超薄", "护舒宝10片超薄", 27.2, 58.9, str3));
        objs.add(new GoodsInfo("清风3包原木纯品", "护舒宝10片超薄", 27.2, 58.9, str3));
        objs.add(new GoodsInfo("ABC卫生巾8片", "护舒宝10片超薄", 27.2, 58.9, str3));
        return objs;
    }

    public static List<Object> getOrder(){
        // Returns a mixed list of four OrderInfo1 rows followed by one OrderInfo2, so readers must
        // check each element's type before casting.
        List<Object> tmp = new ArrayList<>();
        tmp.add(new OrderInfo1("基础配送费", "¥3"));
        tmp.add(new OrderInfo1("减免运费", "-¥3"));
        tmp.add(new OrderInfo1("包装费", "¥3"));
        tmp.add(new OrderInfo1("包装费减免", "-¥ 3"));
        tmp.add(new OrderInfo2("100"));
        return tmp;
    }

    public static String[] getGoodsPinglun(){
        return new String[]{
                "包装很精美",
                "强烈推荐",
                "绿色健康",
        };
    }

    public static List<MapAddress>getMapAddress(){
        // Always a new, empty, modifiable list.
        return new ArrayList<>();
    }

    public static List<GoodsClassify>getFenleiLeft(){
        List<GoodsClassify>classifyList = new ArrayList<>();
        // The first entry is given null instead of a child array.
        classifyList.add(new GoodsClassify("特价专区", null));

        // This one array object becomes the children of both entries below, so a change to an
        // element through one entry is also seen through the other.
        GoodsClassify[] classifyLefts = new GoodsClassify[]{
                new GoodsClassify("新鲜水果", null),
                new GoodsClassify("新鲜/水果", null),
        };

        classifyList.add(new GoodsClassify("胶原蛋白", classifyLefts));
        classifyList.add(new GoodsClassify("水果蔬菜", classifyLefts));
        return classifyList;
    }
}
