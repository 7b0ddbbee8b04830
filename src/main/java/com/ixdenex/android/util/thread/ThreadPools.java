package com.ixdenex.android.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The older screens' worker pools: background work, network calls and general short tasks each
 * run on their own pool.
 */
public final class ThreadPools {

    private static final ThreadPools INSTANCE = new ThreadPools();

    private final ExecutorService backgroundExecutor = Executors.newFixedThreadPool(2);
    private final ExecutorService networkExecutor = Executors.newFixedThreadPool(4);
    private final ExecutorService generalExecutor = Executors.newCachedThreadPool();

    public static ThreadPools getInstance() {
        return INSTANCE;
    }

    public ExecutorService getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public ExecutorService getNetworkExecutor() {
        return networkExecutor;
    }

    public ExecutorService getGeneralExecutor() {
        return generalExecutor;
    }
}
