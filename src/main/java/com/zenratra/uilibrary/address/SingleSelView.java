/*
 * Two-option radio picker labelled from the static lady and gentleman strings, showing its own
 * left-hand radio images. init labels the buttons, registers this view as the RadioGroup listener
 * and shows both buttons unselected with an empty value. Each selection change swaps the images
 * and stores the chosen label in currentStr, which getValue returns. setValue selects by label
 * through the group, so the same listener runs.
 */
package com.zenratra.uilibrary.address;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenratra.uilibrary.R;

public class SingleSelView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
    public SingleSelView(Context context) {
        super(context);
        init(context, null);
    }

    public SingleSelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SingleSelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private RadioButton rb_item1;
    private RadioButton rb_item2;
    private RadioGroup radioGroup;
    /**
     * These are read once in init, so changing them only affects views created afterwards.
     */
    public static String lady = "女士";
    public static String gentleman = "先生";

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.register_single_sel, this, true);
        rb_item1 = (RadioButton) findViewById(R.id.rb_item1);
        rb_item2 = (RadioButton) findViewById(R.id.rb_item2);
        rb_item1.setText(lady);
        rb_item2.setText(gentleman);
        radioGroup = (RadioGroup) findViewById(R.id.rg_radio);
        radioGroup.setOnCheckedChangeListener(this);
        defalutSel();
    }

    private void defalutSel() {
        // Starts empty, so getValue returns an empty string until a button is selected.
        currentStr = "";
        int norID = R.mipmap.register_radio_nor;
        rb_item1.setCompoundDrawables(getNav_up(norID), null, null, null);
        rb_item2.setCompoundDrawables(getNav_up(norID), null, null, null);
    }

    /**
     * Holds the selected button's label, or the empty string while nothing is selected.
     */
    String currentStr;

    public String getValue() {
        return currentStr;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The id is read from the group rather than taken from checkedId. Any id other than the
        // two buttons, such as -1 after clearCheck, leaves the images and currentStr unchanged.
        int id = group.getCheckedRadioButtonId();

        int selID = R.mipmap.register_radio;
        int norID = R.mipmap.register_radio_nor;
        if (id == R.id.rb_item1) {
            currentStr = rb_item1.getText().toString();
            rb_item1.setCompoundDrawables(getNav_up(selID), null, null, null);
            rb_item2.setCompoundDrawables(getNav_up(norID), null, null, null);
        } else if (id == R.id.rb_item2) {
            currentStr = rb_item2.getText().toString();
            rb_item2.setCompoundDrawables(getNav_up(selID), null, null, null);
            rb_item1.setCompoundDrawables(getNav_up(norID), null, null, null);
        }
    }

    /**
     * setCompoundDrawables draws a drawable within its own bounds, so they are set here to its
     * minimum width and height.
     */
    public Drawable getNav_up(int id) {
        Drawable nav_up = getResources().getDrawable(id);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        return nav_up;
    }

    /**
     * Any value other than the first button's label selects the second button, including unknown
     * text; a null value throws at equals.
     */
    public void setValue(String value) {
        if(value.equals(rb_item1.getText().toString())){
            radioGroup.check(rb_item1.getId());
        }else{
            radioGroup.check(rb_item2.getId());
        }
    }
}
