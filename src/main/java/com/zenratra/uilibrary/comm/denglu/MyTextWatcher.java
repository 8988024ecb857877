/*
 * Gets the current text each time an edited field changes.
 */
package com.zenratra.uilibrary.comm.denglu;

public interface MyTextWatcher {
    void onTextChanged(CharSequence s);
}
