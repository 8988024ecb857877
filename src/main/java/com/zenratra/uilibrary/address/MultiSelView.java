/*
 * Row of three checkboxes that acts as a single choice: checking one clears the others. Each box
 * is painted with a translucent tint and coloured text when checked, or with a white fill, grey
 * stroke and dark text when not. init collects the boxes into rb_mores in layout order, attaches
 * the listener and paints every box unchecked. getValue returns the checked box's label and
 * getAddressType its 1-based position, both scanning rb_mores in order.
 */
package com.zenratra.uilibrary.address;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.zenratra.uilibrary.R;
import com.zenratra.utillibrary.BgDrwable;

import java.util.ArrayList;
import java.util.List;

public class MultiSelView extends LinearLayout {
    public MultiSelView(Context context) {
        super(context);
        init(context, null);
    }

    public MultiSelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MultiSelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Index 0..2 maps to item1..item3. setSelPostion accepts these indexes, and getAddressType
     * reports them as 1..3.
     */
    private List<CheckBox> rb_mores = new ArrayList<>();

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.register_multi_sel, this, true);
        CheckBox rb_more_item1 = (CheckBox) findViewById(R.id.rb_more_item1);
        CheckBox rb_more_item2 = (CheckBox) findViewById(R.id.rb_more_item2);
        CheckBox rb_more_item3 = (CheckBox) findViewById(R.id.rb_more_item3);
        rb_mores.add(rb_more_item1);
        rb_mores.add(rb_more_item2);
        rb_mores.add(rb_more_item3);

        // The listener is attached before the first paint, so setChecked(false) in checkSel fires
        // it only for a box the layout starts out checked.
        for (CheckBox checkBox : rb_mores) {
            setCheckedListener(checkBox);
            checkSel(checkBox, false);
        }
    }

    public void setCheckedListener(final CheckBox checkBox){
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // unSelAll clears every box, including this one, and checkSel then sets this box
                // back to isChecked. As a result at most one box stays checked, and unchecking a
                // box leaves none checked.
                unSelAll();
                checkSel(checkBox, isChecked);
            }
        });
    }

    private void unSelAll() {
        for (CheckBox checkBox : rb_mores) {
            checkSel(checkBox, false);
        }
    }

    /**
     * A new drawable is built on every call. The checked fill uses the text colour's RGB with
     * alpha 0x20; only the unchecked state replaces it with white and adds a grey stroke.
     */
    private void checkSel(CheckBox checkBox, boolean isChecked) {
        BgDrwable bgDrwable = new BgDrwable(Color.parseColor("#20FF8C2B"));
        bgDrwable.setRadius(10);
        // Because this calls setChecked, the box's listener also fires whenever the state changes.
        checkBox.setChecked(isChecked);
        if (isChecked) {
            checkBox.setBackground(bgDrwable.build());
            checkBox.setTextColor(Color.parseColor("#FF8C2B"));
        } else {
            bgDrwable.setBgColor(Color.WHITE);
            bgDrwable.setStrokeColor(Color.parseColor("#979797"));
            bgDrwable.setStrokeWidth(2);
            checkBox.setBackground(bgDrwable.build());
            checkBox.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Returns the text of the first checked box in list order, or an empty string when none is
     * checked.
     */
    public String getValue() {
        for (CheckBox checkBox : rb_mores) {
            if (checkBox.isChecked()) {
                return checkBox.getText().toString();
            }
        }
        return "";
    }


    /**
     * Positions outside 0..2 are ignored. For a valid position, checkSel's setChecked triggers the
     * listener, which clears the other boxes.
     */
    public void setSelPostion(int position) {
        if (position >= 0 && position < 3) {
            CheckBox checkBox = rb_mores.get(position);
            checkSel(checkBox, true);
        }

    }

    /**
     * Returns 1, 2 or 3 for the first checked box, or 0 when none is checked.
     */
    public int getAddressType() {
        for(int i = 0;i<rb_mores.size();i++){
            CheckBox checkBox = rb_mores.get(i);
            if (checkBox.isChecked()) {
                return (i+1);
            }
        }
        return 0;
    }
}
