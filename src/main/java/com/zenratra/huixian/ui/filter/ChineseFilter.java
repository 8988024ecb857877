/*
 * Keeps only CJK ideographs in the range 4E00 to 9FA5, ASCII digits and ASCII letters from each
 * insertion.
 */
package com.zenratra.huixian.ui.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：仅限中文，数字，字母
 */
public class ChineseFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '\u4e00' && c <= '\u9fa5') || (c >= '0' && c <= '9')
                    || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                sb.append(c);
            }
        }
        // null 表示原样接受
        return sb.length() == end - start ? null : sb;
    }
}
