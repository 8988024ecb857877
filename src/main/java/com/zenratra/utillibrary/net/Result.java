/*
 * Gson target for the server envelope: a success flag, the payload, and an optional error message
 * and code.
 */
package com.zenratra.utillibrary.net;

public class Result<T> {
    private boolean success;
    public boolean isSuccess() {
        return success;
    }

    class Error{
        String errorMessage;
        String errorCode;
    }
    public T data;

    public Error error;
}
