package com.ixdenex.android.view;

import android.app.Activity;
import android.os.Process;

import com.ixdenex.android.util.thread.Priority;

import java.lang.ref.WeakReference;

/**
 * Work an activity hands to a pool: it runs at its priority's thread priority, and not at all once
 * the activity is finishing or gone.
 */
public class ActivityPriorityTask implements Runnable {

    private final WeakReference<Activity> activity;
    private final Runnable runnable;
    private final Priority priority;

    public ActivityPriorityTask(Activity activity, Runnable runnable, Priority priority) {
        this.activity = new WeakReference<>(activity);
        this.runnable = runnable;
        this.priority = priority;
    }

    @Override
    public void run() {
        Activity owner = activity.get();
        if (owner == null || owner.isFinishing()) {
            return;
        }
        switch (priority) {
            case IMMEDIATE:
            case HIGH:
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                break;
            case MEDIUM:
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                break;
            default:
                Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
                break;
        }
        runnable.run();
    }
}
