/*
 * A page of points history: the entries plus a total count that is returned as text.
 */
package com.zenratra.huixian.bean;

import java.util.List;

public class IntegralResult {
    public List<Integral> integralList;
    int count;

    public String getCount() {
        return String.valueOf(count);
    }
}
