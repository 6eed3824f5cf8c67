/*
 * Binds a piece of background work to the callback that receives its result, so ThreadManager can
 * execute it as a plain Runnable while subclasses supply the work in doRun.
 */
package com.valvorix.video.background;

import com.valvorix.video.data.contract.TransactionCallback;

/**
 * Work for ThreadManager. run() hands the callback given at construction, which may be null, to
 * doRun.
 */
public abstract class Task<T> implements Runnable {
    private final TransactionCallback<T> mCallback;

    public Task(TransactionCallback<T> callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        doRun(mCallback);
    }

    protected abstract void doRun(TransactionCallback<T> cb);
}
