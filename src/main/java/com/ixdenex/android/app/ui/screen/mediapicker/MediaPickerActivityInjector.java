/*
 * Single method a component implements to inject MediaPickerActivity's dependencies.
 */
package com.ixdenex.android.app.ui.screen.mediapicker;

public interface MediaPickerActivityInjector {
  void injectMediaPickerActivity(MediaPickerActivity mediaPickerActivity);
}
