package com.ixdenex.android.app.ui.screen.template;

/**
 * The activity's component implements this; the Hilt base class casts to it.
 */
public interface EditorTemplateActivityInjector {
  /** Injects dependencies into the Hilt activity. */
  void inject(EditorTemplateActivity activity);
}
