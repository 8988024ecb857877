/*
 * Holds one review. It turns the comma-separated tag and image fields into arrays with empty
 * pieces removed, and turns the creation time into yyyy.MM.dd text through TimeUtil.
 */
package com.zenratra.huixian.net.bean;

import android.text.TextUtils;

import com.zenratra.utillibrary.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class Pinglun {

    /**
     * memberId : 会员ID
     * name : 昵称
     * headImg : 头像
     * content : 内容
     * creatAt : 创建时间
     * level : 级别
     * username : 用户名
     * able : 标签，逗号分隔
     * imageUrl : 图片路径，逗号分隔
     */

    private Object memberId;
    private Object name;
    public String headImg;
    private String content;
    private String creatAt;
    public int level;//评论星级
    public String username;
    private String able;
    public String imageUrl;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String[] getBiaoqian() {
        // A null tag field returns null, but an empty one returns an empty array after splitting
        // and filtering.
        if (able == null) {
            return null;
        }
        // Example: "a,,b," splits into "a", "", "b" (split drops trailing empty pieces). The empty
        // piece is then filtered out, leaving two tags.
        String[] src = able.split(",");
        List<String> tmpList = new ArrayList<>();
        for (int i = 0; i < src.length; i++) {
            String str = src[i];
            if (!TextUtils.isEmpty(str)) {
                tmpList.add(str);
            }
        }
        return tmpList.toArray(new String[tmpList.size()]);
    }

    public String getTime() {
        // A null or empty creatAt gives an empty string without calling TimeUtil.
        return creatAt == null ? "" : creatAt.equals("") ? "" : TimeUtil.toYYYYMM(creatAt, "yyyy.MM.dd");
    }

    public String[] getImageUrl() {
        // Unlike getBiaoqian, an empty imageUrl also returns null here, not an empty array.
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        List<String> stringList = new ArrayList<>();
        String[] arrary = imageUrl.split(",");
        for (int i = 0; i < arrary.length; i++) {
            String tmp = arrary[i];
            if (!TextUtils.isEmpty(tmp)) {
                stringList.add(tmp);
            }
        }

        String[] strings = new String[stringList.size()];
        return stringList.toArray(strings);
    }
}
