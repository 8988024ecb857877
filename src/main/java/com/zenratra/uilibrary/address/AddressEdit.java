/*
 * Input row made of a label TextView, an EditText and an optional trailing icon, all inflated from
 * one layout. init fills the label, hint and icon from XML attributes and hides the icon when none
 * is given. Callers then write and read the field through setTxt and getTxt, or use the EditText
 * directly, and can attach a click handler to the icon. setPhoneType switches the field to phone
 * input and caps it at 11 characters.
 */
package com.zenratra.uilibrary.address;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratra.uilibrary.R;

public class AddressEdit extends LinearLayout {
    private TextView tvTxt1;
    private EditText editText;
    private ImageView ivMore;

    public AddressEdit(Context context) {
        super(context);
        init(context, null);
    }

    public AddressEdit(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AddressEdit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_address_input, this, true);
        tvTxt1 = (TextView) findViewById(R.id.tv_txt1);
        editText = (EditText) findViewById(R.id.et);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        // Only views built from XML have attributes; a view created in code keeps the layout's own
        // label, hint and icon visibility.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.setting_txt);
            if (typedArray != null) {
                String txt1_attri = typedArray.getString(R.styleable.setting_txt_txt);
                String hint = typedArray.getString(R.styleable.setting_txt_hint);
                // getString returns null for an absent attribute, so a missing or empty label or
                // hint becomes empty text.
                tvTxt1.setText(TextUtils.isEmpty(txt1_attri) ? "" : txt1_attri);
                editText.setHint(TextUtils.isEmpty(hint) ? "" : hint);
                // A resource id of 0 means no icon attribute was given; the icon is then set to
                // GONE, so it takes up no space.
                int image_attri = typedArray.getResourceId(R.styleable.setting_txt_image_icon, 0);
                if (image_attri == 0) {
                    ivMore.setVisibility(View.GONE);
                } else {
                    ivMore.setImageResource(image_attri);
                    ivMore.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setTxt(String value) {
        editText.setText(value);
        // Moves the cursor to the end of the new text. A null value makes length() throw; this is
        // caught and logged after setText has already run.
        try{
            editText.setSelection(value.length());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Trims leading and trailing whitespace, so "  abc " yields "abc" and a blank field yields an
     * empty string.
     */
    public String getTxt() {
        return editText.getText().toString().trim();
    }

    public EditText getEditText() {
        return editText;
    }

    public void setImgClickListener(OnClickListener imgClickListener) {
        ivMore.setOnClickListener(imgClickListener);
    }

    /**
     * @see InputType#TYPE_CLASS_PHONE
     * 手机号码
     */
    public void setPhoneType(){
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        InputFilter[] filterArray = new InputFilter[1];
        // setFilters replaces any filters already on the field, so this becomes its only filter,
        // and typed or pasted input is cut at 11 characters.
        filterArray[0] = new InputFilter.LengthFilter(11);
        editText.setFilters(filterArray);
    }
}
