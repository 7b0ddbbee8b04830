/*
 * Shows one media item in a dialog, as a video or as an image, with arguments kept in the fragment
 * bundle and read lazily on first use. onViewCreated creates the player and then picks the video
 * or image path by media type. After that, the lifecycle overrides (pause, resume, dismiss,
 * destroy) drive that same player. Because the player is lateinit and assigned only in
 * onViewCreated, every lifecycle override that touches it depends on onViewCreated having run
 * first. showIfAllowed gates display for ShowMethod.Once through a boolean preference.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.exoplayer2.p_2
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMDialogFragment
import com.ixdenex.android.app.ui.common.util.setOnClick as onClick
import com.ixdenex.android.app.ui.common.widgets.hideView
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.showView
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.player.util.buildMediaSource
import com.ixdenex.android.player.util.createPlayer
import com.ixdenex.android.databinding.DialogVideoViewPlayerBinding
import java.io.Serializable
import kotlin.random.Random

open class MediaPreviewDialog : BaseMVVMDialogFragment<DialogVideoViewPlayerBinding>() {
    companion object {
        fun create(
            media: Media,
            showMethod: ShowMethod = ShowMethod.NORMAL
        ): MediaPreviewDialog {
            // Arguments go in the bundle so they survive fragment recreation; the keys must match
            // those read back by the lazy media and showMethod properties.
            val dialog = MediaPreviewDialog()
            dialog.arguments = bundleOf(
                "media" to media,
                "show_method" to showMethod
            )
            return dialog
        }
    }

    /**
     * Serializable so an instance can be stored in the arguments bundle and read back with
     * getSerializable.
     */
    sealed class ShowMethod : Serializable {
        object NORMAL : ShowMethod()

        // Shown only while the given preference key has not been recorded yet
        class Once protected constructor() : ShowMethod() {
            lateinit var key: String
                private set

            /**
             * Equality and hash depend only on key, so a copy read back from the bundle equals an
             * instance with the same key.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Once) {
                    return false
                }
                return key == other.key
            }

            override fun hashCode(): Int = key.hashCode()

            override fun toString(): String = "Once(key=$key)"
        }
    }

    /**
     * Lazy and backed by requireArguments, so the first read needs arguments set, as create does.
     */
    protected val media by lazy { requireArguments().getSerializable("media") as Media }
    protected val showMethod: ShowMethod by lazy { requireArguments().getSerializable("show_method") as ShowMethod }
    private var onDismissCallback: (() -> Unit)? = null
    private var onSkipCallback: (() -> Unit)? = null
    private lateinit var player: p_2

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogVideoViewPlayerBinding
        get() = DialogVideoViewPlayerBinding::inflate

    override val isHandleBackPress: Boolean
        get() = true

    /**
     * Subclasses can override this to change the flag passed to the player on resume.
     */
    protected open val isResumePlayback: Boolean = true

    override fun onDestroyView() {
        onDismissCallback = null
        onSkipCallback = null
        // The player is released here, after the callbacks are dropped.
        player.release()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        player.stop()
        player.j()
        super.onDismiss(dialog)
        // The dismiss callback runs last, after the player calls and the base dismissal.
        onDismissCallback?.invoke()
    }

    override fun onPause() {
        player.p(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        player.p(isResumePlayback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        // The player must exist before showVideo, which binds it to the view; it is created for
        // every media type so the lifecycle overrides always have one.
        player = context.createPlayer(1)
        when (media.type) {
            MediaType.VIDEO -> showVideo(media)
            MediaType.IMAGE -> showImage(media)
            else -> {}
        }

        binding.btnLeftAction.onClick {
            dismiss()
        }
    }

    fun showIfAllowed(manager: FragmentManager) {
        this.showMethod.let {
            when (it) {
                is ShowMethod.Once -> {
                    // For Once, a missing key counts as not shown, and the flag is written before
                    // show so a second call takes the skip branch; for example, the first call
                    // shows and stores true, and the next call invokes the skip callback.
                    val isAlreadyShow = AppPreferences.getInstance().getPreferences().getBoolean(it.key, false)
                    if (!isAlreadyShow) {
                        AppPreferences.getInstance().getEditor().putBoolean(it.key, true).apply()
                        // A random tag gives each show a separate tag in the manager.
                        show(manager, Random.nextInt().toString())
                    } else {
                        onSkipCallback?.invoke()
                    }
                }
                else -> show(manager, Random.nextInt().toString())
            }
        }
    }

    private fun loadVideo(path: String) {
        // Builds a media source from the path parsed as a Uri and hands it to the player.
        player.c(buildMediaSource(requireContext(), Uri.parse(path)), 0)
        player.e()
        player.p(true)
    }

    private fun showImage(media: Media) {
        binding.previewVideoView.hideView()
        binding.imagePreview.showView()
        // Loads previewUrl and uses thumbnailUrl as the image shown while it loads.
        binding.imagePreview.loadImage(
            source = media.previewUrl,
            loadingImage = media.thumbnailUrl,
            transformations = com.bumptech.glide.load.resource.bitmap.p_2()
        )
    }

    private fun showVideo(media: Media) {
        binding.imagePreview.hideView()
        binding.previewVideoView.showView()
        // The source is loaded before the player is attached to the view.
        loadVideo(media.dataUrl)
        binding.previewVideoView.player = player
        binding.previewVideoView.D()
    }
}
