package com.ixdenex.android.app.ui.screen.template.cameraroll;

/**
 * The fragment's component implements this; the Hilt base class casts to it.
 */
public interface TemplateSelectVideoFragmentInjector {
  /** Injects dependencies into the Hilt fragment. */
  void inject(TemplateSelectVideoFragment fragment);
}
