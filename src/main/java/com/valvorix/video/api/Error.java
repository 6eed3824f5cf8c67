/*
 * Carries a numeric failure code and a message, both fixed at construction and read back only
 * through the getters.
 */
package com.valvorix.video.api;

/**
 * A failure reported through TransactionCallback.onFail.
 */
public class Error {
    private final int mCode;
    private final String mMessage;

    public Error(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
