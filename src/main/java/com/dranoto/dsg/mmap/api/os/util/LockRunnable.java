/*
 * Lets one thread run a computation while another blocks for its result: run executes under the
 * instance monitor and then notifies, and get waits until completed is set.
 */
package com.dranoto.dsg.mmap.api.os.util;

public abstract class LockRunnable<R> implements Runnable {
    private R result;
    private boolean completed;

    protected abstract R execute();

    public R get() {
        synchronized (this) {
            while (!completed) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    // On interrupt the flag is restored and the current result is returned early,
                    // which is null if run has not finished.
                    return result;
                }
            }
            return result;
        }
    }

    @Override
    public final void run() {
        synchronized (this) {
            completed = false;
            result = null;
            result = execute();
            completed = true;
            notifyAll();
        }
    }
}
