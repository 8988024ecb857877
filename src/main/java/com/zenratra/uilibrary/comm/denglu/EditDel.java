/*
 * Pairs an EditText with an optional clear view. Typing shows the view when there is text, and
 * focus shows it only if the field is focused and not empty. Every text change goes to a
 * registered MyTextWatcher. When the clear view is tapped, the text is emptied and a
 * ClearInputClick callback runs.
 */
package com.zenratra.uilibrary.comm.denglu;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class EditDel {


    public EditText editText;
    public ClearInputClick clearInputClick;
    public View clearInput;
    public MyTextWatcher textWatcher;


    public EditDel(EditText et) {

        editText = et;

        editText.addTextChangedListener(new TextChangedListener());
        editText.setOnFocusChangeListener(new FocusChangeListener());
    }

    /**
     * Keeps the clear view for visibility changes only; unlike setClearInput, it attaches no click
     * listener and leaves its visibility as it was.
     */
    public EditDel(EditText et, View clearInput) {

        editText = et;
        this.clearInput = clearInput;
        editText.addTextChangedListener(new TextChangedListener());
        editText.setOnFocusChangeListener(new FocusChangeListener());
    }

    /**
     * Hides the clear view at first and makes a tap empty the field; returns this for chaining.
     */
    public EditDel setClearInput(View clearInput) {
        this.clearInput = clearInput;
        this.clearInput.setOnClickListener(new ClickListener());
        this.clearInput.setVisibility(View.GONE);
        return this;
    }

    public String getText() {
        // Returns an empty string when there is no EditText.
        return editText==null?"":editText.getText().toString();
    }


    public void addTextWatcher(MyTextWatcher codeWatcher) {
        this.textWatcher = codeWatcher;
    }

    public void setInputType(int inputType) {
        this.editText.setInputType(inputType);
    }

    public void setHintText(String txt) {
        this.editText.setHint(txt);
    }

    /**
     * The callback runs after the text has been cleared.
     */
    public void setClearClick(ClearInputClick clearClick) {
        this.clearInputClick = clearClick;
    }

    private class FocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (clearInput != null)
                clearInput.setVisibility(hasFocus && !TextUtils.isEmpty(getText()) ? View.VISIBLE : View.GONE);
        }
    }


    private class TextChangedListener implements TextWatcher {

        public TextChangedListener() {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (textWatcher != null) {
                textWatcher.onTextChanged(s);
            }

            // Visibility follows the text length alone, so text set without focus still shows the
            // clear view.
            if (clearInput != null) {
                if (s.length() > 0) {
                    clearInput.setVisibility(View.VISIBLE);
                } else {
                    clearInput.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (editText != null) {
                // This runs onTextChanged first, so the watcher sees the empty text before the
                // clear callback below.
                editText.setText("");
            }

            if (clearInputClick != null) {
                clearInputClick.onClick();
            }

        }
    }
}
