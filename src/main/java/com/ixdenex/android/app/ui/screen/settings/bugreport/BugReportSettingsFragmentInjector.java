/*
 * Lets a generated component inject members into a bug report settings fragment.
 */
package com.ixdenex.android.app.ui.screen.settings.bugreport;

public interface BugReportSettingsFragmentInjector {
  void inject(BugReportSettingsFragment bugReportSettingsFragment);
}
