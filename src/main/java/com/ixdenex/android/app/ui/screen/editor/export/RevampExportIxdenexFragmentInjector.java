/*
 * Single-method hook that the generated component implements to inject RevampExportIxdenexFragment
 * members.
 */
package com.ixdenex.android.app.ui.screen.editor.export;

public interface RevampExportIxdenexFragmentInjector {
  void injectFragment(RevampExportIxdenexFragment revampExportIxdenexFragment);
}
