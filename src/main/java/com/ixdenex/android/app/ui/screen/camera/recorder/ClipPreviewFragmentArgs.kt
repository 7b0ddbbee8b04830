/*
 * Rebuilds the clip preview screen's arguments from a Bundle, requiring both mediaUrl and
 * mediaType to be present and non-null and throwing IllegalArgumentException otherwise.
 */
package com.ixdenex.android.app.ui.screen.camera.recorder

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixdenex.android.domain.entity.media.MediaType
import java.io.Serializable

data class ClipPreviewFragmentArgs(
  val mediaUrl: String,
  val mediaType: MediaType
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ClipPreviewFragmentArgs {
      // The class loader is set first so the bundle can unparcel the stored MediaType with this
      // app's classes.
      bundle.classLoader = ClipPreviewFragmentArgs::class.java.classLoader
      val mediaUrl :  String?
      if (bundle.containsKey("mediaUrl")) {
        mediaUrl = bundle.getString("mediaUrl")
        if (mediaUrl == null) {
          throw IllegalArgumentException("Argument \"mediaUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"mediaUrl\" is missing and does not have an android:defaultValue")
      }
      val mediaType :  MediaType?
      if (bundle.containsKey("mediaType")) {
        // The type check mirrors the writer in CameraFragmentDirections; because the value is read
        // with get and then cast, a stored object of another type fails with ClassCastException
        // rather than IllegalArgumentException.
        if (Parcelable::class.java.isAssignableFrom(MediaType::class.java) ||
            Serializable::class.java.isAssignableFrom(MediaType::class.java)) {
          mediaType = bundle.get("mediaType") as MediaType?
          if (mediaType == null) {
            throw IllegalArgumentException("Argument \"mediaType\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(MediaType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"mediaType\" is missing and does not have an android:defaultValue")
      }
      return ClipPreviewFragmentArgs(mediaUrl, mediaType)
    }
  }
}
