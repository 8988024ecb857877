/*
 * Holds one review's display data: reviewer name, description text, image URL and its tag strings,
 * all set once by the constructor.
 */
package com.zenratra.huixian.bean;

public class Evaluate {
    public String[] biaoqian;
    public String name;
    public String des;
    public String imgUrl;

    public Evaluate(String name, String des, String imgUrl, String[] biaoqian) {
        this.biaoqian = biaoqian;
        this.name = name;
        this.imgUrl = imgUrl;
        this.des = des;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }


}
