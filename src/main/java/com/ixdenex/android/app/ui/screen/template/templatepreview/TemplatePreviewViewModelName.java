/*
 * Returns the fully qualified TemplatePreviewViewModel class name as a constant string.
 */
package com.ixdenex.android.app.ui.screen.template.templatepreview;

public final class TemplatePreviewViewModelName {
  public static String getViewModelClassName() {
    return "com.ixdenex.android.app.ui.screen.template.templatepreview.TemplatePreviewViewModel";
  }
}
