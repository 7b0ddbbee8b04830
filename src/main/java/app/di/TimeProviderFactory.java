/*
 * Supplies a ClockTimeFormatter that UseCaseModule.Factory.provideClockTimeProvider builds around
 * the given Clock, and throws on a null result.
 */
package app.di;

import java.time.Clock;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;
import timeformat.ClockTimeFormatter;

public final class TimeProviderFactory implements ClassKeyProvider<ClockTimeFormatter> {
  public static ClockTimeFormatter provide(Clock clock) {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.Factory.provideClockTimeProvider(clock));
  }
}
