/*
 * Holds a shared int counter, starting at the given count, that threads update atomically.
 */
package app.concurrent;

import java.util.concurrent.atomic.AtomicInteger;

public final class AtomicIntHolder {
  public final AtomicInteger counter;

  public AtomicIntHolder(final int count) {
    counter = new AtomicInteger(count);
  }
}
