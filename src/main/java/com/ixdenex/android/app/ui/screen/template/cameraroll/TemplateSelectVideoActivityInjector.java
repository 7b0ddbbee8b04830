package com.ixdenex.android.app.ui.screen.template.cameraroll;

/**
 * The activity's component implements this; the Hilt base class casts to it.
 */
public interface TemplateSelectVideoActivityInjector {
  /** Injects dependencies into the Hilt activity. */
  void inject(TemplateSelectVideoActivity activity);
}
