/*
 * Shows a template preview screen driven by the view model's state. On Success it fills in the
 * title and media count and shows either a looping mp4 preview or a cover image; the start button
 * is enabled only in that state. One-time events close the progress dialog, then either navigate
 * up (NotFound) or pass the error to common error handling. The start button opens the
 * video-selection activity with the current template data under "template_data". A lazily created
 * player listener switches the buffering indicator and is detached in onDestroyView.
 */
package com.ixdenex.android.app.ui.screen.template.templatepreview

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.exoplayer2.Player
import com.ixdenex.android.R
import app.event2.OneTimeEventObserver
import app.ui.binding.FragmentTemplatePreviewBinding
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.template.cameraroll.TemplateSelectVideoActivity
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.entity.social.template.TemplateData
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class TemplatePreviewFragment : Hilt_TemplatePreviewFragment<FragmentTemplatePreviewBinding>() {

    /**
     * Lazy so the same instance is both added in playVideo and removed in onDestroyView, since
     * removal needs that same object.
     */
    private val playerListener by lazy {
        object : com.google.android.exoplayer2.Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // Only buffering and ready change the indicator, so in any other state it keeps
                // whatever visibility it last had.
                when(state) {
                    Player.STATE_BUFFERING -> {
                        binding.loadingVideoView.makeVisible()
                    }
                    Player.STATE_READY -> {
                        binding.loadingVideoView.makeGone()
                    }
                    else -> { }
                }
            }
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTemplatePreviewBinding
        get() = FragmentTemplatePreviewBinding::inflate

    private val viewModel: TemplatePreviewViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        setupActions()
    }

    private fun setupActions() {
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        binding.btnStart.setOnSafeClickListener {
            // Null unless the state is Success with a value; bindState enables the button only on
            // Success.
            val templateData = viewModel.liveState.value?.value
            requireActivity().startActivity(
                Intent(requireContext(), TemplateSelectVideoActivity::class.java).apply {
                    putExtra("template_data", templateData)
                }
            )
        }
    }

    private fun setupObservers() {
        binding.carouselVideoView.lifecycle = lifecycle
        // Each event is handled once, and the progress dialog is dismissed before either branch
        // runs.
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
            dismissProgressDialog()
            when (it) {
                is TemplatePreviewEvent.NotFound -> {
                    findNavController().navigateUp()
                }
                is TemplatePreviewEvent.ErrorEvent -> {
                    handleCommonErrors(it.throwable)
                }
            }
        })

        viewModel.liveState.observe(viewLifecycleOwner) {
            bindState(it)
        }
    }

    private fun bindState(state: ViewState<TemplateData>) = binding.run {
        // Loading, Fail and any other state disable the button.
        btnStart.isEnabled = state is Success
        when (state) {
            is Loading -> {
                displayLoadingDialog()
            }
            is Fail -> {
                dismissProgressDialog()
                handleCommonErrors(state.error)
            }
            is Success -> {
                dismissProgressDialog()
                // A Success without a value leaves the earlier view content in place, though the
                // dialog is already dismissed.
                val response = state.value ?: return@run
                response.run {
                    // Only mp4 previews are played; anything else falls back to the cover image.
                    if (videoUrl.isNotEmpty()) {
                        // A plain substring check, so "clip.mp4?t=1" plays while "clip.m3u8" shows
                        // the cover image.
                        if (videoUrl.contains(".mp4")) {
                            playVideo(videoUrl)
                        } else showCoverImage(coverUrl)
                    } else showCoverImage(coverUrl)
                    tvTitle.text = title
                    tvMediaCount.visibility = View.VISIBLE
                    tvMediaCount.text = getString(R.string.label_media_needed_amt, mediaCount)
                }
            }
            else -> {
            }
        }
    }

    /**
     * navigateUp returns false when there is no destination to go back to, so the hosting activity
     * is closed instead.
     */
    private fun onNavigationClick(v: View) {
        if (!findNavController().navigateUp()) {
            requireActivity().finish()
        }
    }

    /**
     * Hides the carousel so that the image and the video are never shown together.
     */
    private fun showCoverImage(url: String) {
        binding.carouselVideoView.makeGone()
        binding.imgPreview.makeVisible()
        binding.imgPreview.loadUrlWithFallback(url)
    }

    private fun playVideo(url: String) {
        // Attached before the media is set, so the first buffering state already reaches the
        // listener.
        binding.carouselVideoView.addPlayerListener(playerListener)
        binding.carouselVideoView.makeVisible()
        binding.imgPreview.makeGone()
        binding.carouselVideoView.setMedia(MediaType.VIDEO, url)
        binding.carouselVideoView.setLoop(true)
    }

    override fun onDestroyView() {
        // Detached before super so the binding is still available to reach the carousel.
        binding.carouselVideoView.removePlayerListener(playerListener)
        super.onDestroyView()
    }
}
