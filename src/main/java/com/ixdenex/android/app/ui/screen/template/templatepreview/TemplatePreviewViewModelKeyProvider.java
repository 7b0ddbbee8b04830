/*
 * Supplies TemplatePreviewViewModel's class name as a string key; checkNotNullFromProvides throws
 * if that name is null.
 */
package com.ixdenex.android.app.ui.screen.template.templatepreview;

import jq.c_2;
import dagger.internal.Preconditions;

public final class TemplatePreviewViewModelKeyProvider implements c_2<String> {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(TemplatePreviewViewModelName.getViewModelClassName());
  }
}
