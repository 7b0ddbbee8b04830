/*
 * Holds the fully qualified class name of the media picker view model.
 */
package com.ixdenex.android.app.ui.screen.mediapicker;

public final class MediaPickerViewModelName {
  public static String getViewModelClassName() {
    return "com.ixdenex.android.app.ui.screen.mediapicker.MediaPickerViewModel";
  }
}
