/*
 * Returns EditorViewModel's fully qualified class name as its string key, null-checked by
 * checkNotNullFromProvides.
 */
package com.ixdenex.android.app.ui.screen.editor;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

// Provides the key of EditorViewModel.
public final class EditorViewModelKey implements ClassKeyProvider<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(EditorViewModelName.getClassName());
  }
}
