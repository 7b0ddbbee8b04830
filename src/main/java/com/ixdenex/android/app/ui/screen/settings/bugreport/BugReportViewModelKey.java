/*
 * Supplies the bug report view model's class name as a string key, failing if that name is null.
 */
package com.ixdenex.android.app.ui.screen.settings.bugreport;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class BugReportViewModelKey implements ClassKeyProvider<String> {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(BugReportViewModelName.getViewModelName());
  }
}
