/*
 * Any dismissed dialog resets the fragment's showing flags, whichever dialog instance is passed.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import android.app.Dialog

class ReportDismissHandler(
    private val fragment: ImageCarouselViewFragment
) {
    fun onDialogDismiss(dialog: Dialog) {
        fragment.resetShowingFlags()
    }
}
