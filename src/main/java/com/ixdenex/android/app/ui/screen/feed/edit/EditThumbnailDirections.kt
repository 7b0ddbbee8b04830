/*
 * Builds the navigation action that opens the thumbnail editor as NavDirections that carry no
 * arguments.
 */
package com.ixdenex.android.app.ui.screen.feed.edit

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixdenex.android.R

class EditThumbnailDirections private constructor() {
    companion object {
        fun toEditThumbnail(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_edit_thumbnail)
        }
    }
}
