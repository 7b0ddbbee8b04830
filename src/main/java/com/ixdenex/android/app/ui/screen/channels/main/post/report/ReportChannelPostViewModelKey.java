/*
 * Supplies the report view model name as its key, passed through Dagger's not-null check for
 * provided values.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.report;

import jq.c_2;
import dagger.internal.Preconditions;

public final class ReportChannelPostViewModelKey implements c_2<String> {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(ReportChannelPostViewModelName.getViewModelName());
  }
}
