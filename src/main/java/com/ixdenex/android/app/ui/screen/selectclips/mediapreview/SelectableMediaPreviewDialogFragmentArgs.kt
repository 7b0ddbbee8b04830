/*
 * Carries the three required arguments of the selectable media preview dialog and rebuilds them
 * from a Bundle. fromBundle checks each key in turn and throws IllegalArgumentException at the
 * first one missing, so the caller must put all three in the Bundle before navigating. equals,
 * hashCode and toString all cover the same three fields, so two instances built from equal values
 * compare equal.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixdenex.android.domain.entity.media.Media
import java.io.Serializable

class SelectableMediaPreviewDialogFragmentArgs(val media: Media, val initialSelection: Boolean, val selectedCount: Int) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectableMediaPreviewDialogFragmentArgs {
            return with(bundle) {
                // The class loader is set before any read so that the Media value can be unpacked
                // with this app's classes.
                classLoader = SelectableMediaPreviewDialogFragmentArgs::class.java.classLoader
                val __media: Media?
                if (containsKey("media")) {
                    // This check tests Media's declared type, not the stored value; if Media is
                    // neither Parcelable nor Serializable, every call fails here.
                    if (Parcelable::class.java.isAssignableFrom(Media::class.java) || Serializable::class.java.isAssignableFrom(Media::class.java)) {
                        // If the key is stored with a null value, the cast gives null, which is
                        // rejected on the next line because media is non-null.
                        __media = get("media") as Media?
                        if (__media == null) {
                            throw IllegalArgumentException("Argument \"media\" is marked as non-null but was passed a null value.")
                        }
                    } else {
                        throw UnsupportedOperationException(Media::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"media\" is missing and does not have an android:defaultValue")
                }

                val __initialSelection: Boolean
                if (containsKey("initialSelection")) {
                    // A present key is read as stored; Bundle.getBoolean returns false when the
                    // stored value is not a Boolean.
                    __initialSelection = getBoolean("initialSelection")
                } else {
                    throw IllegalArgumentException("Required argument \"initialSelection\" is missing and does not have an android:defaultValue")
                }

                val __selectedCount: Int
                if (containsKey("selectedCount")) {
                    __selectedCount = getInt("selectedCount")
                } else {
                    throw IllegalArgumentException("Required argument \"selectedCount\" is missing and does not have an android:defaultValue")
                }

                SelectableMediaPreviewDialogFragmentArgs(__media, __initialSelection, __selectedCount)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectableMediaPreviewDialogFragmentArgs) return false
        if (media != other.media) return false
        if (initialSelection != other.initialSelection) return false
        if (selectedCount != other.selectedCount) return false
        return true
    }

    override fun hashCode(): Int {
        var result = media.hashCode()
        // The Boolean counts as 1 or 0. For example, a media hash of 5 with true and a count of 2
        // gives (5*31+1)*31+2 = 4838.
        result = 31 * result + (if (initialSelection) 1 else 0)
        result = 31 * result + selectedCount
        return result
    }

    override fun toString(): String {
        return "SelectableMediaPreviewDialogFragmentArgs(media=$media, initialSelection=$initialSelection, selectedCount=$selectedCount)"
    }
}
