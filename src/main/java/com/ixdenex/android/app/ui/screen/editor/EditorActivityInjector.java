/*
 * Declares how the generated component injects an EditorActivity's members.
 */
package com.ixdenex.android.app.ui.screen.editor;

public interface EditorActivityInjector {
  void injectActivity(EditorActivity editorActivity);
}
