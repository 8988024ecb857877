/*
 * Callback that runs after a clear view empties its input field.
 */
package com.zenratra.uilibrary.comm.denglu;

public interface ClearInputClick {
    void onClick();
}
