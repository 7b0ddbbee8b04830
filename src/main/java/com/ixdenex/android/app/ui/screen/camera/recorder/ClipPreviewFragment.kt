/*
 * Shows a recorded clip full screen, using the media type and URL from the navigation arguments,
 * and passes pause, resume and stop on to the preview view. A tap anywhere closes it. The delete
 * button waits for the view model's recorder job to finish before closing. Closing notifies the
 * listener when one is set, and otherwise pops the navigation back stack.
 */
package com.ixdenex.android.app.ui.screen.camera.recorder

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixdenex.android.R
import viewbinding.viewBinding
import com.ixdenex.android.databinding.FragmentClipPreviewBinding

class ClipPreviewFragment : Fragment(R.layout.fragment_clip_preview) {

    private val viewModel by activityViewModels<RecorderViewModel>()
    private val binding by viewBinding(FragmentClipPreviewBinding::bind)
    private val navArgs by navArgs<ClipPreviewFragmentArgs>()

    private var paused: Boolean = false

    /** Told when the preview closes, where a screen adds it itself instead of navigating to it. */
    interface ClipPreviewActionListener {
        fun onBackPressed()
    }

    private var actionListener: ClipPreviewActionListener? = null

    fun setActionListener(listener: ClipPreviewActionListener) {
        actionListener = listener
    }

    private fun close() {
        // onBackPressed returns a non-null Unit, so the back stack is popped only when no listener
        // is set.
        actionListener?.onBackPressed() ?: findNavController().popBackStack()
    }

    private fun setupTrimRange() {
        binding.mediaPreview.setMedia(navArgs.mediaType, navArgs.mediaUrl)
    }

    override fun onPause() {
        binding.mediaPreview.onPause()
        paused = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.mediaPreview.onResume()
    }

    override fun onStop() {
        binding.mediaPreview.onStop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rootView.setOnClickListener {
            close()
        }

        binding.btnDeleteClip.setOnClickListener {
            // launchWhenStarted holds the join and close while the fragment is below STARTED.
            lifecycleScope.launchWhenStarted {
                viewModel.recorderJob.join()
                close()
            }
        }

        setupTrimRange()
    }

    companion object {
        /**
         * The class name serves as the tag when the fragment is added directly rather than through
         * navigation.
         */
        fun tag(): String = ClipPreviewFragment::class.java.name
    }
}
