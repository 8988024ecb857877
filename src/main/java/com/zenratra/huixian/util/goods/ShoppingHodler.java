/*
 * Keeps items with a quantity for each, keyed by the item's Gson JSON text. Two maps share the
 * same keys: objs holds the latest object for a key and counts holds its quantity. Each mutator
 * updates both maps so they stay in step. Two items with equal JSON count as the same item, and
 * LinkedHashMap keeps first-insertion order for getAllObj.
 */
package com.zenratra.huixian.util.goods;

import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 带数量的商品集合，以商品的 JSON 为键
 */
public class ShoppingHodler<T> {
    private Map<String, T> objs = new LinkedHashMap<>();
    private Map<String, Integer> counts = new LinkedHashMap<>();

    /**
     * 数量加一
     */
    public void addObject(T obj) {
        String key = GsonUtils.toJson(obj);
        Integer count = counts.get(key);
        // For example, an absent item becomes 1 and an item at 2 becomes 3.
        addObject(obj, count == null ? 1 : count + 1);
    }

    /**
     * 设为这个数量
     */
    public void addObject(T obj, int count) {
        String key = GsonUtils.toJson(obj);
        // put replaces the stored object but leaves the key at its original place in the order.
        objs.put(key, obj);
        counts.put(key, count);
    }

    /**
     * 数量减一，减到 0 时移除
     */
    public void removeOneByOne(T obj) {
        String key = GsonUtils.toJson(obj);
        Integer count = counts.get(key);
        // Removing an item that is not held does nothing.
        if (count == null) return;
        if (count > 1) {
            counts.put(key, count - 1);
        } else {
            removeObject(obj);
        }
    }

    public void removeObject(T obj) {
        String key = GsonUtils.toJson(obj);
        objs.remove(key);
        counts.remove(key);
    }

    /**
     * key must be the JSON text of an item, built the way the other methods build it.
     */
    public boolean containsKey(String key) {
        return objs.containsKey(key);
    }

    public int getObjCount(T obj) {
        Integer count = counts.get(GsonUtils.toJson(obj));
        return count == null ? 0 : count;
    }

    /**
     * 所有商品的数量之和
     */
    public int getObjCount() {
        int sum = 0;
        // For example, counts of 2 and 3 give 5 here, while size() gives 2.
        for (int count : counts.values()) sum += count;
        return sum;
    }

    /**
     * 不同商品的个数
     */
    public int size() {
        return objs.size();
    }

    public List<T> getAllObj() {
        // Returns a new list, so changes to it do not reach the holder.
        return new ArrayList<>(objs.values());
    }

    public void clear() {
        objs.clear();
        counts.clear();
    }
}
