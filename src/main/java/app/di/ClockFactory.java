/*
 * Supplies the Clock from UseCaseModule.Factory.provideClock and throws if it is null.
 */
package app.di;

import java.time.Clock;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class ClockFactory implements ClassKeyProvider<Clock> {
  public static Clock provide() {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.Factory.provideClock());
  }
}
