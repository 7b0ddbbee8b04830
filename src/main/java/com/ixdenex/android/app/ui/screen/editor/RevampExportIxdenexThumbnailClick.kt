/*
 * Click handler that opens the thumbnail chooser: it records an analytics event, stops the export
 * player, then shows the chooser in the fragment's child fragment manager with a no-op action.
 */
package com.ixdenex.android.app.ui.screen.editor

import analytics.EditorAnalytics
import android.view.View
import com.ixdenex.android.app.ui.screen.classicEditor.thumbnailChooser.RevampThumbnailChooserFragment
import databinding.ExportLayoutBinding

internal class RevampExportIxdenexThumbnailClick(
    private val binding: ExportLayoutBinding,
    private val fragment: RevampExportIxdenexFragment
) : (View) -> Unit {
    override fun invoke(it: View) = openThumbnailChooser()

    fun openThumbnailChooser() {
        EditorAnalytics.instance.track()
        binding.player.onStop()
        RevampThumbnailChooserFragment.show(
            fm = fragment.childFragmentManager,
            action = RevampExportIxdenexNoOp
        )
    }
}
