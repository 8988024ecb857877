/*
 * Tags one right-hand list row with a view type and carries either a single value or a list,
 * chosen by that type.
 */
package com.zenratra.huixian.ui.goods.fenlei.bean;

import java.util.List;

public class ClassifyRight<T> {

    public int type;
    public static int Horizontal_Classify=1;
    public static int goods=2;
    public static int banners=3;
    public static int CHILD_CLASSIFY=4;

    public T data;
    public List<T> list;

    public ClassifyRight(int type,T data){
        this.type=type;
        this.data=data;
    }

    public ClassifyRight(int type, List<T> data) {
        this.type=type;
        this.list=data;
    }

    /**
     * The cast to the caller's expected type is unchecked; any type other than banners or
     * CHILD_CLASSIFY gets null.
     */
    public <M> M getData(){
        if(type==banners) return (M) data;
        if(type==CHILD_CLASSIFY) return (M) list;
        return null;
    }
}
