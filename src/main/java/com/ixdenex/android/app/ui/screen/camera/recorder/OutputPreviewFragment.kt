/*
 * Shows a just-recorded video from the path in the navigation arguments and lets the user discard
 * it or keep it. Close deletes that file on the IO dispatcher and then navigates up. Select builds
 * a save destination and passes the file to DefaultFileManager.saveMedia, whose callback ends the
 * hosting activity with the saved path as its result. Both actions read the same path argument,
 * and select does nothing if the file is already gone.
 */
package com.ixdenex.android.app.ui.screen.camera.recorder

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.databinding.FragmentCameraOutputPreviewBinding
import com.ixdenex.android.domain.entity.media.MediaType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.navigation.fragment.findNavController
import app.storage.DefaultFileManager
import app.storage.SaveTarget
import viewbinding.viewBinding

class OutputPreviewFragment : Fragment(R.layout.fragment_camera_output_preview) {

    private val navArgs: OutputPreviewFragmentArgs by navArgs()
    private val binding by viewBinding(FragmentCameraOutputPreviewBinding::bind)

    private val fileManager by lazy { DefaultFileManager(requireContext()) }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Ties the preview to the view's lifecycle, which ends when the view is destroyed even if
        // the fragment itself stays on the back stack.
        binding.mediaPreview.lifecycle = viewLifecycleOwner.lifecycle
        binding.mediaPreview.setMedia(MediaType.VIDEO, navArgs.mediaUrl)

        binding.btnClose.setClickListener {
            // Delete and navigateUp run in order in one coroutine, so navigation waits until the
            // IO deletion has returned.
            lifecycleScope.launch {
                // Discard the recorded output before leaving the preview
                withContext(Dispatchers.IO) {
                    fileManager.deleteFile(File(navArgs.mediaUrl))
                }
                findNavController().navigateUp()
            }
        }

        binding.btnSelect.isSelected = true
        binding.btnSelect.setClickListener {
            lifecycleScope.launch(Dispatchers.IO) {
                // When a desired directory is given, the DirectoryTarget receives the default
                // folder target as its second argument; otherwise the folder target alone is used.
                val destination =
                    if (navArgs.desiredDirectory == null) {
                        SaveTarget.FolderTarget(DEFAULT_FOLDER)
                    } else {
                        SaveTarget.DirectoryTarget(
                            File(navArgs.desiredDirectory!!),
                            SaveTarget.FolderTarget(DEFAULT_FOLDER)
                        )
                    }

                // If the recording no longer exists, nothing is saved and the activity stays open.
                if (File(navArgs.mediaUrl).exists()) {
                    fileManager.saveMedia(File(navArgs.mediaUrl), destination) { mediaFileUri, contentUri ->
                        finishWithResult(mediaFileUri, contentUri)
                    }
                }
            }
        }
    }

    /**
     * The result goes to whoever started the hosting activity, with the path under the "media_url"
     * extra, and not back through the navigation graph.
     */
    private fun finishWithResult(mediaFileUri: String?, contentUri: Uri?) {
        requireActivity().apply {
            val returnIntent = Intent().apply {
                putExtra("media_url", mediaFileUri)
            }
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    companion object {
        /** The app's own folder under DCIM (DefaultFileManager adds the sub folder to it). */
        private const val DEFAULT_FOLDER = ""
    }
}
