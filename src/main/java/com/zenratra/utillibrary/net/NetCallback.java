/*
 * Callback pair for either a result of type T or a failure that carries no detail.
 */
package com.zenratra.utillibrary.net;

public interface NetCallback<T> {
    void sucCallback(T t);
    void failCallback();
}
