/*
 * Builds a gold tooltip balloon only for logged-in users and returns null otherwise, leaving the
 * caller to show it; the Balloon library stores its show count under a fixed preference name.
 */
package com.ixdenex.android.app.ui.screen.profile

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon

class FindFriendUserGuide(private val context: Context) {

    /**
     * Callers must handle a null result; binding the balloon to lifecycleOwner lets the library
     * dismiss it along with that owner.
     */
    fun makeGuideIfNeeded(lifecycleOwner: LifecycleOwner): Balloon? {
        if (!isUserLoggedIn()) return null
        // Because setShowCounts(1) is paired with the preference name, the library stops showing
        // the balloon after its first display, even across new instances.
        return Balloon.Builder(context)
            .setText(context.getString(R.string.label_tooltip_find_friend))
            .setCornerRadius(5f)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.gold))
            .setMargin(8)
            .setLifecycleOwner(lifecycleOwner)
            .setPadding(8)
            .setPreferenceName("find-friend-tooltip")
            .setShowCounts(1)
            .setDismissWhenTouchOutside(true)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_BALLOON)
            // Keeps the arrow head 36dp from the balloon's start, as a fraction of the screen width
            .setArrowPosition(36f / (context.resources.displayMetrics.widthPixels / context.resources.displayMetrics.density))
            .build()
    }

}
