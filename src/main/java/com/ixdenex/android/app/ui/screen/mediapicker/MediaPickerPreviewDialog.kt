/*
 * Shows a full-screen preview of one picked image or video and lets the user accept or close it.
 * The companion stores the media and show policy in the arguments bundle, and lazy properties read
 * them back. onViewCreated creates the player and picks the image or video path, and the right
 * button hands off to the done callback unless the file is too large. The player is paused,
 * resumed, stopped and released from the fragment and dialog callbacks.
 */
package com.ixdenex.android.app.ui.screen.mediapicker

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ExoPlayer
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMDialogFragment
import com.ixdenex.android.app.ui.common.dialog.showCommonDialog
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.databinding.DialogMediaPickerPreviewBinding
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.app.ui.screen.feed.LMFeedImageListener
import videoplayer.VideoPlayerFactory
import kotlinx.coroutines.launch
import java.io.Serializable
import kotlin.random.Random

class MediaPickerPreviewDialog : BaseMVVMDialogFragment<DialogMediaPickerPreviewBinding>() {

    companion object {
        fun newInstance(
            media: Media? = null,
            showMethod: ShowMethod = ShowMethod.NORMAL
        ): MediaPickerPreviewDialog {
            // Both values go into the arguments bundle so that the lazy properties can read them
            // back after the fragment is recreated. A null media gives an empty preview.
            return MediaPickerPreviewDialog().apply {
                arguments = bundleOf(
                    "media" to media,
                    "show_method" to showMethod
                )
            }
        }
    }

    /**
     * Read on first access. requireArguments throws if the dialog was not built through
     * newInstance.
     */
    private val media: Media? by lazy {
        requireArguments().getSerializable("media") as Media?
    }

    private val showMethod: ShowMethod by lazy {
        requireArguments().getSerializable("show_method") as ShowMethod
    }

    private var onDoneCallback: (() -> Unit)? = null

    private var onDismissCallback: (() -> Unit)? = null

    private var onAlreadyShownCallback: (() -> Unit)? = null

    /**
     * Assigned in onViewCreated, and the lifecycle overrides and click handlers below use it after
     * that.
     */
    private lateinit var player: ExoPlayer

    fun setOnDismiss(onDismiss: () -> Unit) {
        onDismissCallback = onDismiss
    }

    fun setOnDone(onDone: () -> Unit) {
        onDoneCallback = onDone
    }

    /**
     * With a Once policy, the flag under its key is saved before showing, so the first call shows
     * the dialog and later calls run the already-shown callback instead. NORMAL shows every time.
     * The tag is a random number, so separate shows do not share a tag.
     */
    fun showIfNeeded(manager: FragmentManager) {
        if (showMethod is ShowMethod.Once) {
            val shown = AppPreferences.getInstance().getPreferences().getBoolean(
                (showMethod as ShowMethod.Once).key,
                false
            )

            if (!shown) {
                AppPreferences.getInstance().newEditor()
                    .putBoolean((showMethod as ShowMethod.Once).key, true)
                    .apply()
                show(manager, Random.nextInt().toString())
            } else {
                onAlreadyShownCallback?.invoke()
            }
        } else {
            show(manager, Random.nextInt().toString())
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DialogMediaPickerPreviewBinding {
        return DialogMediaPickerPreviewBinding::inflate
    }

    /**
     * Clearing the callbacks stops the dialog holding the host's lambdas past the view, and the
     * player created in onViewCreated is released here.
     */
    override fun onDestroyView() {
        onDoneCallback = null
        onDismissCallback = null
        onAlreadyShownCallback = null
        player.release()
        super.onDestroyView()
    }

    override fun onPause() {
        player.playWhenReady = false
        super.onPause()
    }

    override fun onResume() {
        player.playWhenReady = true
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The player has to exist before the preview helpers run, because showVideoPreview
        // attaches it and prepares it.
        player = VideoPlayerFactory.createPlayer(requireContext(), 1)
        media?.let {
            when (it.type) {
                MediaType.VIDEO -> showVideoPreview(it)
                MediaType.IMAGE -> showImagePreview(it)
                else -> Unit
            }
        }

        binding.btnLeftAction.setOnClick {
            dismiss()
        }

        // If the media is under the size limit and a done callback is set, the callback runs and
        // this dialog stays open. If the file is over the limit, playback pauses and a warning
        // appears, and the warning's button restarts playback. In every other case, this dialog
        // closes itself.
        binding.btnRightAction.setOnClick {
            val media = media
            var dismissed = false
            if (media != null) {
                // Files of 50 MB or more get a size warning instead of being accepted
                if (media.fileSize < 50000000) {
                    onDoneCallback?.let {
                        it()
                        dismissed = true
                    }
                } else {
                    player.playWhenReady = false
                    val sizeDialog = childFragmentManager.showCommonDialog {
                        setTitle(getString(R.string.title_image_video_size_exceeded))
                        setMessage(getString(R.string.message_image_video_size_exceeded))
                        setPositiveButton(getString(R.string.label_got_it)) {
                            dismiss()
                            player.playWhenReady = true
                        }
                    }
                    dismissed = sizeDialog != null
                }
            }

            if (!dismissed) {
                dialog?.dismiss()
            }
        }
    }

    private fun showVideoPreview(media: Media) {
        binding.previewImageView.makeGone()
        binding.previewVideoView.makeVisible()

        // Without a data URL, the image path runs instead, which hides the video view again.
        media.dataUrl?.let {
            playUrl(it)
        } ?: showImagePreview(media)

        binding.previewVideoView.player = player
        binding.previewVideoView.onResume()
    }

    private fun playUrl(url: String) {
        val uri = Uri.parse(url)
        // The new source plays from position 0, and prepare must follow setMediaSource before the
        // player loads it.
        player.setMediaSource(VideoPlayerFactory.createMediaSource(requireContext(), uri), 0)
        player.prepare()
        player.playWhenReady = true
    }

    private fun showImagePreview(media: Media) {
        binding.previewVideoView.makeGone()
        binding.previewImageView.makeVisible()
        binding.previewImageView.loadUrlWithFallback(
            media.previewUrl,
            fallback = media.thumbnailUrl,
            requestListener = LMFeedImageListener()
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The player is stopped and emptied at once so that a reopened preview starts clean. The
        // dismiss callback runs last, after the base class has handled the dismissal.
        lifecycleScope.launch {
            binding.previewVideoView.makeGone()
        }
        player.stop()
        player.clearMediaItems()
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    override fun isFullscreen(): Boolean = true

    /**
     * Serializable, so it can be stored in the arguments bundle and read back with
     * getSerializable.
     */
    sealed class ShowMethod : Serializable {

        object NORMAL : ShowMethod()

        data class Once protected constructor(
            val key: String = ""
        ) : ShowMethod()
    }
}
