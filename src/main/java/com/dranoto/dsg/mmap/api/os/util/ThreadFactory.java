/*
 * Registry of named HandlerThreads: the first request for a name starts a thread and builds a
 * Handler on its Looper, and every helper reuses that handler until quit stops the thread and
 * forgets the name.
 */
package com.dranoto.dsg.mmap.api.os.util;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

public class ThreadFactory {
    private static final String TAG = "ThreadFactory";
    private static Map<String, ThreadDetail> threadDetails = new HashMap<>();

    public static Handler getHandeler(String name) {
        Handler handler;
        synchronized (threadDetails) {
            ThreadDetail threadDetail = threadDetails.get(name);
            if (threadDetail == null) {
                threadDetail = new ThreadDetail(name);
                threadDetails.put(name, threadDetail);
            }
            handler = threadDetail.handler;
        }
        return handler;
    }

    public static void post(String name, Runnable runnable) {
        getHandeler(name).post(runnable);
    }

    public static void postAtFrontOfQueue(String name, Runnable runnable) {
        getHandeler(name).postAtFrontOfQueue(runnable);
    }

    public static void postDelayed(String name, Runnable runnable, long delay) {
        getHandeler(name).postDelayed(runnable, delay);
    }

    /**
     * Unlike the other helpers, an unknown name is ignored rather than creating a thread; quitting
     * the Looper discards messages still queued.
     */
    public static void quit(String name) {
        synchronized (threadDetails) {
            ThreadDetail threadDetail = threadDetails.get(name);
            if (threadDetail != null) {
                threadDetail.handlerThread.quit();
                threadDetails.remove(name);
            }
        }
    }

    /**
     * An unknown name still creates and starts a thread here before removal is attempted.
     */
    public static void removeCallbacks(String name, Runnable runnable) {
        getHandeler(name).removeCallbacks(runnable);
    }

    private static class ThreadDetail {
        private String name;
        private HandlerThread handlerThread;
        private Handler handler;

        public ThreadDetail(String name) {
            this.name = name;
            handlerThread = new HandlerThread(name);
            handlerThread.start();
            // getLooper blocks until the new thread has prepared its Looper, so the handler is
            // ready when the constructor returns.
            handler = new Handler(handlerThread.getLooper());
        }
    }
}
