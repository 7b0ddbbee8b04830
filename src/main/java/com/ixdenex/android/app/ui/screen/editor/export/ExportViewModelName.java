package com.ixdenex.android.app.ui.screen.editor.export;

// Fully qualified name of the view model class.
public final class ExportViewModelName {
  /**
   * Kept as a literal, so renaming or moving the view model class leaves it stale.
   */
  public static String getClassName() {
    return "com.ixdenex.android.app.ui.screen.editor.export.ExportViewModel";
  }
}
