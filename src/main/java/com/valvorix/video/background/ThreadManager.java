/*
 * Queues tasks onto one shared executor thread created when the class loads; startTask returns at
 * once and the task runs later on that thread.
 */
package com.valvorix.video.background;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on one background thread in the order they were started, so a task sees the writes
 * of every task started before it.
 */
public final class ThreadManager {
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private ThreadManager() {}

    public static void startTask(Task<?> task) {
        sExecutor.execute(task);
    }
}
