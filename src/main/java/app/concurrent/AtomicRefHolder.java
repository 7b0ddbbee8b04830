/*
 * Holds one shared reference, starting as the given value (null allowed), that threads can swap
 * atomically.
 */
package app.concurrent;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicRefHolder<V> {
  public final AtomicReference<V> reference;

  public AtomicRefHolder(final V value) {
    reference = new AtomicReference<>(value);
  }
}
