/*
 * One labeled row: a key, a value and a click listener to attach to it.
 */
package com.zenratra.huixian.bean;

import android.view.View;

public class UserItem {

    public String key;
    public String value;
    public View.OnClickListener click;


    public UserItem(String key, String value, View.OnClickListener click) {
        this.value = value;
        this.key = key;
        this.click = click;
    }

    public UserItem() {
        super();
    }
}
