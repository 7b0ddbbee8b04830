/*
 * Builds the navigation action from the album screen to the selectable media preview, carrying a
 * media item, an initial selection flag and a selected count. Callers use the companion factory,
 * which returns NavDirections whose action id and arguments the navigation controller reads. A new
 * Bundle is built each time arguments is read.
 */
package com.ixdenex.android.app.ui.screen.selectclips

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.media.Media
import java.io.Serializable

class AlbumFragmentDirections {
    private data class ActionAlbumFragmentToSelectableMediaPreview(
        val media: Media,
        val initialSelection: Boolean,
        val selectedCount: Int
    ) : NavDirections {
        override val actionId: Int = R.id.action_albumFragment_to_selectableMediaPreview

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val result = Bundle()
            // Parcelable is checked before Serializable, so a type implementing both is stored as
            // Parcelable. If Media is neither, the exception is thrown when arguments is read, not
            // when the action is created.
            if (Parcelable::class.java.isAssignableFrom(Media::class.java)) {
                result.putParcelable("media", this.media as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Media::class.java)) {
                result.putSerializable("media", this.media as Serializable)
            } else {
                throw UnsupportedOperationException(Media::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putBoolean("initialSelection", this.initialSelection)
            result.putInt("selectedCount", this.selectedCount)
            return result
        }
    }

    companion object {
        fun actionAlbumFragmentToSelectableMediaPreview(
            media: Media,
            initialSelection: Boolean,
            selectedCount: Int
        ): NavDirections = ActionAlbumFragmentToSelectableMediaPreview(media, initialSelection,
                selectedCount)
    }
}
