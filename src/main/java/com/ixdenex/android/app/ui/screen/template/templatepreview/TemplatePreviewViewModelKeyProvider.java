package com.ixdenex.android.app.ui.screen.template.templatepreview;

import jq.c_2;
import jq.d_2;

public final class TemplatePreviewViewModelKeyProvider implements c_2<String> {
  /**
   * Computed from the class name string, so it follows that string.
   */
  public static String getViewModelKey() {
    return d_2.d(TemplatePreviewViewModelName.getViewModelClassName());
  }
}
