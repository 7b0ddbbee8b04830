/*
 * Returns the export view model's qualified class name as a string key, and
 * checkNotNullFromProvides rejects a null name.
 */
package com.ixdenex.android.app.ui.screen.editor.export;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

// Provides the key of ExportViewModel.
public final class ExportViewModelKey implements ClassKeyProvider<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(ExportViewModelName.getClassName());
  }
}
