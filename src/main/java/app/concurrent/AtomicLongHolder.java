/*
 * Holds a shared long counter, starting at the given count, that threads update atomically.
 */
package app.concurrent;

import java.util.concurrent.atomic.AtomicLong;

public final class AtomicLongHolder {
  public final AtomicLong counter;

  public AtomicLongHolder(final long count) {
    counter = new AtomicLong(count);
  }
}
