/*
 * Returns SelectVideoViewModel's fully qualified name as a constant string for key lookup.
 */
package com.ixdenex.android.app.ui.screen.selectclips.viewModel;

public final class SelectVideoViewModelClassName {
  public static String getClassName() {
    return "com.ixdenex.android.app.ui.screen.selectclips.viewModel.SelectVideoViewModel";
  }
}
