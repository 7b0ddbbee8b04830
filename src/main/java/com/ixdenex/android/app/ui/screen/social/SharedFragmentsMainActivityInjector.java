/*
 * Lets a generated component inject members into the shared-fragments main activity.
 */
package com.ixdenex.android.app.ui.screen.social;

public interface SharedFragmentsMainActivityInjector {
  void inject(SharedFragmentsMainActivity sharedFragmentsMainActivity);
}
