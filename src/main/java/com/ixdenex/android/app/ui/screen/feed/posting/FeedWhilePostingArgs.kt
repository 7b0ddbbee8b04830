/*
 * Carries the upload parameters to the feed-while-posting navigation start destination as a
 * Parcelable in a Bundle. toBundle writes them under one key, and fromBundle reads them back,
 * rejecting a bundle that lacks them.
 */
package com.ixdenex.android.app.ui.screen.feed.posting

import android.os.Bundle
import androidx.navigation.NavArgs
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager

/**
 * Arguments of nav_feed_while_posting's start destination, in the form Safe Args generates:
 * FeedWhilePostingActivity builds the bundle with toBundle, navArgs() reads it with fromBundle.
 */
data class FeedWhilePostingArgs(
    val uploadIxdenexParams: UploadIxdenexWorkerManager.Parameters
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelable(KEY_PARAMS, uploadIxdenexParams)
        return result
    }

    companion object {
        private const val KEY_PARAMS = "uploadIxdenexParams"

        @JvmStatic
        fun fromBundle(bundle: Bundle): FeedWhilePostingArgs {
            // The bundle's class loader is set to this class's loader so the Parcelable parameters
            // class can be found when the bundle is unparceled.
            bundle.classLoader = FeedWhilePostingArgs::class.java.classLoader
            // A missing key and a key holding null are separate errors, each with its own message.
            if (!bundle.containsKey(KEY_PARAMS)) {
                throw IllegalArgumentException("Required argument \"uploadIxdenexParams\" is missing and does not have an android:defaultValue")
            }
            val params = bundle.getParcelable<UploadIxdenexWorkerManager.Parameters>(KEY_PARAMS)
                ?: throw IllegalArgumentException("Argument \"uploadIxdenexParams\" is marked as non-null but was passed a null value.")
            return FeedWhilePostingArgs(params)
        }
    }
}
