/*
 * Applies input filters to EditText fields for general text, nicknames and door entries, each
 * pairing a character filter with a length cap.
 */
package com.zenratra.huixian.util;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.zenratra.huixian.ui.filter.CharFilter;
import com.zenratra.huixian.ui.filter.ChineseFilter;

public class WidgetUtil {

    /**
     * Read each time setNickType runs, so changing it affects only later calls.
     */
    public static int Nick_Max = 6;

    /**
     * Views that are not EditText are left unchanged.
     */
    public static void initInputType(View view){
        if (view instanceof EditText) {
            //对EditText的输入做过滤
            InputFilter[] filters={new CharFilter(), new InputFilter.LengthFilter(100)};
            ((EditText)view).setFilters(filters);
        }
    }

    public static void setNickType(EditText editText){
        //对EditText的输入做过滤
        InputFilter[] filters={new ChineseFilter(), new InputFilter.LengthFilter(Nick_Max)};
        // setFilters replaces any filters the field already had.
        editText.setFilters(filters);
    }

    /**
     * filter is the maximum input length passed to LengthFilter.
     */
    public static void setDoorType(EditText editText, int filter){
        //对EditText的输入做过滤
        InputFilter[] filters={new CharFilter(), new InputFilter.LengthFilter(filter)};
        editText.setFilters(filters);
    }

}
