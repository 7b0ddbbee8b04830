/*
 * Wraps one reentrant lock and exposes lock and unlock calls that pass straight to it.
 */
package app.concurrent;

import java.util.concurrent.locks.ReentrantLock;

public final class LockHolder {
  public final ReentrantLock lock = new ReentrantLock();

  public final void lock() {
    lock.lock();
  }

  /**
   * Throws IllegalMonitorStateException if the calling thread does not hold the lock.
   */
  public final void unlock() {
    lock.unlock();
  }

}
