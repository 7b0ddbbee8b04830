package com.ixdenex.android.app.ui.screen.channels.export;

/**
 * Injects the dependencies of a {@link ChannelsExportActivity}.
 */
public interface ChannelsExportActivityInjector {

  /**
   * Implemented by the object that generatedComponent() returns. inject() calls it at most once
   * per activity.
   */
  void inject(ChannelsExportActivity activity);
}
