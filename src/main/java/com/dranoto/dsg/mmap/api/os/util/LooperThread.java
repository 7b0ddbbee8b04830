/*
 * Keeps a process-wide registry of named threads, each running an Android Looper with its own
 * Handler. getThread starts a thread the first time a name is used, the static helpers queue work
 * on it, and quit queues a message that stops the loop and drops the name, so a later call with
 * that name starts a fresh thread.
 */
package com.dranoto.dsg.mmap.api.os.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class LooperThread extends Thread {
    public static final int MESSAGE_QUIT = 100;
    private static final String TAG = "com.dranoto.dsg.mams.xve.LooperThread";
    private static Map<String, LooperThread> map = new HashMap<>();
    /**
     * Written on the worker thread in run and read from other threads, hence volatile.
     */
    private volatile Handler handler;

    private LooperThread() {
    }

    public static Handler getHandler(String name) {
        return getThread(name).getHandler();
    }

    public static LooperThread getThread(String name) {
        synchronized (map) {
            LooperThread looperThread = map.get(name);
            if (looperThread == null) {
                looperThread = new LooperThread();
                looperThread.setName(name);
                looperThread.start();
                map.put(name, looperThread);
            }
            return looperThread;
        }
    }

    public static void post(String name, Runnable runnable) {
        LooperThread.getThread(name).getHandler().post(runnable);
    }

    public static void postAtFrontOfQueue(String name, Runnable runnable) {
        LooperThread.getThread(name).getHandler().postAtFrontOfQueue(runnable);
    }

    public static void quit(String name) {
        // Appended after work already queued, so earlier posts still run; an unregistered name
        // gets a thread created only to be quit.
        LooperThread.getThread(name).getHandler().sendEmptyMessage(MESSAGE_QUIT);
    }

    public Handler getHandler() {
        // Spins in 2 ms sleeps, because start returns before run has created the handler; an
        // interrupt is printed and the wait continues.
        while (true) {
            final Handler handler = this.handler;
            if (handler != null) {
                return handler;
            } else {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created on this thread, so the handler is bound to the Looper that prepare just set up.
        this.handler = new HandlerExtension();
        Looper.loop();
    }

    private static final class HandlerExtension extends Handler {
        @Override
        public void handleMessage(Message msg) {
            synchronized (map) {
                switch (msg.what) {
                    case MESSAGE_QUIT:
                        Looper.myLooper().quit();
                        // The thread name equals its registry key, so this removes the thread's
                        // own entry.
                        map.remove(Thread.currentThread().getName());
                        break;
                }
            }
        }
    }
}
