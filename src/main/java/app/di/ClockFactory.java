package app.di;

import java.time.Clock;

import inject.ClassKeyProvider;
import inject.ViewModelKeys;

/**
 * Supplies the Clock from UseCaseModule; TimeProviderFactory takes it as input.
 */
public final class ClockFactory implements ClassKeyProvider<Clock> {
  public static Clock provide() {
    return ViewModelKeys.checkNotNull(UseCaseModule.Companion.createClock());
  }
}
