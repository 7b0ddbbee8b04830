/*
 * Rebuilds the output preview screen's arguments from a Bundle: mediaUrl must be present and
 * non-null, while desiredDirectory must be present as a key but may hold null.
 */
package com.ixdenex.android.app.ui.screen.camera.recorder

import android.os.Bundle
import androidx.navigation.NavArgs

data class OutputPreviewFragmentArgs(
  val mediaUrl: String,
  val desiredDirectory: String?
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OutputPreviewFragmentArgs {
      bundle.classLoader = OutputPreviewFragmentArgs::class.java.classLoader
      val mediaUrl :  String?
      if (bundle.containsKey("mediaUrl")) {
        mediaUrl = bundle.getString("mediaUrl")
        if (mediaUrl == null) {
          throw IllegalArgumentException("Argument \"mediaUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"mediaUrl\" is missing and does not have an android:defaultValue")
      }
      val desiredDirectory :  String?
      if (bundle.containsKey("desiredDirectory")) {
        desiredDirectory = bundle.getString("desiredDirectory")
      } else {
        throw IllegalArgumentException("Required argument \"desiredDirectory\" is missing and does not have an android:defaultValue")
      }
      return OutputPreviewFragmentArgs(mediaUrl, desiredDirectory)
    }
  }
}
