/*
 * Hands a typed result, or an Error with code and message, back to the caller.
 */
package com.valvorix.video.data.contract;

import com.valvorix.video.api.Error;

/**
 * Receives the result of a data source call.
 */
public interface TransactionCallback<T> {
    void onSuccess(T result);

    void onFail(Error error);
}
