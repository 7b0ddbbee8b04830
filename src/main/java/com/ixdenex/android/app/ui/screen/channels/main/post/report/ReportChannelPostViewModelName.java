/*
 * Gives the fully qualified report view model class name as a fixed string.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.report;

public final class ReportChannelPostViewModelName {
  public static String getViewModelName() {
    return "com.ixdenex.android.app.ui.screen.channels.main.post.report.ReportChannelPostViewModel";
  }
}
