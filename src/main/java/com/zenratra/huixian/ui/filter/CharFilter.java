/*
 * Drops surrogate and other-symbol characters from typed or pasted text and keeps the remaining
 * characters in their order.
 */
package com.zenratra.huixian.ui.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：去掉表情等特殊符号
 */
public class CharFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            int type = Character.getType(c);
            // 表情是代理对或符号字符
            if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
                sb.append(c);
            }
        }
        // null 表示原样接受
        return sb.length() == end - start ? null : sb;
    }
}
