/*
 * Toggle row that inflates a layout holding one CheckBox and swaps that box's button image between
 * the on and off drawables. init reads a starting on/off flag from the setting_txt attributes and
 * attaches a listener that keeps the image in step with every later change of the checked state.
 * check sets the image and the state together, and isChecked reads the state back. The attribute
 * only picks the starting image; it does not set the checked state.
 */
package com.zenratra.uilibrary.address;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.zenratra.uilibrary.R;

public class AddressDefalut extends LinearLayout {
    private CheckBox checkBox;

    public AddressDefalut(Context context) {
        super(context);
        init(context, null);
    }

    public AddressDefalut(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AddressDefalut(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_address_defalut, this, true);
        checkBox = (CheckBox) findViewById(R.id.iv_image);

        // This also runs when attrs is null, as with the one-argument constructor; the check
        // attribute then falls back to false, so the off image is shown.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.setting_txt);
        if (typedArray != null) {
            boolean isOn = typedArray.getBoolean(R.styleable.setting_txt_check, false);
            checkBox.setButtonDrawable(isOn ? R.mipmap.on : R.mipmap.off);
            // The listener redraws the image whenever the checked state changes, whether the user
            // taps the box or setChecked is called.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkBox.setButtonDrawable(isChecked ? R.mipmap.on : R.mipmap.off);
                }
            });
        }
    }


    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * The image is set before the state because setChecked fires the listener only when the state
     * actually changes; the explicit call covers the case where the state stays the same but the
     * attribute chose a different starting image.
     */
    public void check(boolean check) {
        checkBox.setButtonDrawable(check ? R.mipmap.on : R.mipmap.off);
        checkBox.setChecked(check);
    }

}
