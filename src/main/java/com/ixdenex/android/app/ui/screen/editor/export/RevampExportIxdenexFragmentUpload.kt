/*
 * Queues the video upload as background work, then returns the user to the main landing screen and
 * closes the export screen.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import android.content.Intent
import com.ixdenex.android.app.data.services.upload.VideoUploadRequest
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager

internal suspend fun RevampExportIxdenexFragment.startUploadRequest(request: VideoUploadRequest) {
    val params = UploadIxdenexWorkerManager.Parameters((request))
    uploadIxdenex.enqueue(params)
    // requireContext throws if the fragment is detached at this point.
    val intent = Intent(requireContext(), MainLandingActivity::class.java)
    intent.putExtra("tab", 0)
    intent.putExtra("action", "clear")
    // CLEAR_TOP removes activities above an existing landing activity, bringing it to the front.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    startActivity(intent)
    // Finishing the host activity keeps back navigation from returning to the export flow.
    requireActivity().finish()
}
