/*
 * Runs submitted Runnables on one shared cached thread pool, which starts threads as needed and
 * reuses idle ones; callers reach it only through the static execute method.
 */
package com.pelvivel.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool that takes every piece of work off the main thread.
 */
public final class GeekThreadPools {

    private static final ExecutorService GEEK_THREAD_POOL = Executors.newCachedThreadPool();

    private GeekThreadPools() {}

    public static void executeWithGeekThreadPool(Runnable runnable) {
        GEEK_THREAD_POOL.execute(runnable);
    }
}
