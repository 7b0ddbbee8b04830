/*
 * Builds the navigation actions that leave the camera screen: the companion factories wrap their
 * arguments in private NavDirections records, and each record turns them into a Bundle whose keys
 * are the names the preview screens' Args classes read back.
 */
package com.ixdenex.android.app.ui.screen.camera.recorder

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.media.MediaType
import java.io.Serializable

class CameraFragmentDirections private constructor() {
  private data class CameraToOutputPreview(
    val mediaUrl: String,
    val desiredDirectory: String?
  ) : NavDirections {
    override val actionId: Int = R.id.camera_to_outputPreview

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("mediaUrl", this.mediaUrl)
      result.putString("desiredDirectory", this.desiredDirectory)
      return result
    }
  }

  private data class CameraToClipPreview(
    val mediaUrl: String,
    val mediaType: MediaType
  ) : NavDirections {
    override val actionId: Int = R.id.camera_to_clipPreview

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("mediaUrl", this.mediaUrl)
      // MediaType is stored as Parcelable or Serializable, depending on which one it implements;
      // if it implements neither, reading arguments throws instead of navigating.
      if (Parcelable::class.java.isAssignableFrom(MediaType::class.java)) {
        result.putParcelable("mediaType", this.mediaType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(MediaType::class.java)) {
        result.putSerializable("mediaType", this.mediaType as Serializable)
      } else {
        throw UnsupportedOperationException(MediaType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    /**
     * desiredDirectory may be null, and its key is written either way, which the output preview's
     * Args parser requires.
     */
    fun actionToOutputPreview(mediaUrl: String, desiredDirectory: String?): NavDirections =
        CameraToOutputPreview(mediaUrl, desiredDirectory)

    fun actionToClipPreview(mediaUrl: String, mediaType: MediaType): NavDirections =
        CameraToClipPreview(mediaUrl, mediaType)
  }
}
