package com.ixdenex.android.app.ui.screen.channels.export;

/**
 * Holds the fully qualified class name of the channels export view model.
 */
public final class ChannelsExportViewModelName {

  /**
   * ChannelsExportViewModelKey returns this as the key, so it must match the view model's class
   * name exactly.
   */
  public static String viewModelName() {
    return "com.ixdenex.android.app.ui.screen.channels.export.ChannelsExportViewModel";
  }
}
