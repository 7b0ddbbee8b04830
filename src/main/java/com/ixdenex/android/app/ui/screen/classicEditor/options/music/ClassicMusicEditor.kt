/*
 * A collapsible panel that shows the chosen music track's title, artist and album art, along with
 * add, change and remove buttons. Button taps go to musicEditor as MusicAction triggers. Once the
 * view is attached, the music state from musicEditor is passed into
 * musicViewModel.setSelectedClip. The view then reacts to musicViewModel.selectedClipLiveData by
 * switching its visibility groups and filling in the track info. Both lateinit properties must be
 * assigned before the view is attached, clicked or its waveform is composed.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.options.music

import android.animation.LayoutTransition
import android.content.Context
import android.media.MediaMetadataRetriever
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.bumptech.glide.Glide
import com.ixdenex.android.R
import com.ixdenex.android.app.data.analytics.DebugAnalytics
import com.ixdenex.android.app.data.editor.EditorMusicViewModel
import com.ixdenex.android.app.ui.common.util.setOnClick as setOnClickAction
import com.ixdenex.android.app.ui.common.widgets.MusicWave
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.media.Media
import databinding.ClassicMusicEditorBinding
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import tracking.ColorAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClassicMusicEditor @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    lateinit var musicViewModel: EditorMusicViewModel
    lateinit var musicEditor: MusicOptions

    private var clipStart: Long = 0
    private var clipEnd: Long = 0

    /**
     * Holds the track currently on screen, or null when there is no clip. It supplies the
     * analytics fields and is used to spot a repeat of the same file.
     */
    private var currentMedia: Media? = null

    /**
     * Records the owner the observers were registered with, so attaching again does not register
     * them a second time.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * The clip state is read from musicEditor's current value, not from selectedClipLiveData. The
     * action rows appear only while the panel is expanded. For example, expanded with a clip shows
     * groupHasMusicActions and hides groupNoMusicActions.
     */
    var isExpanded: Boolean = false
        set(value) {
            field = value
            val clip = musicEditor.getMusic().value?.audioClip
            val isClipted = clip != null

            binding.groupNoMusic.isVisible = !isClipted
            binding.groupHasMusic.isVisible = isClipted

            binding.groupNoMusicActions.isVisible = isExpanded && !isClipted
            binding.groupHasMusicActions.isVisible = isExpanded && isClipted

            binding.expandableLayout.isExpanded = value
        }

    /**
     * The first access, from init, inflates the layout and attaches it to this view. There is no
     * locking, so it must be used on the main thread only.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val inflater = layoutInflater
        ClassicMusicEditorBinding.inflate(inflater, this, true)
    }

    val btnAddMusic: ImageButton
        get() = binding.actionAddMusic

    val btnChangeMusic: ImageButton
        get() = binding.actionChangeMusic

    init {
        // This animates siblings moving into place when a child appears or disappears. The
        // children themselves show and hide without any fade.
        binding.layoutContainer.layoutTransition.apply {
            enableTransitionType(LayoutTransition.CHANGE_APPEARING)
            enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
            disableTransitionType(LayoutTransition.APPEARING)
            disableTransitionType(LayoutTransition.DISAPPEARING)
        }
        binding.actionAddMusic.setOnClickAction {
            musicEditor.trigger(MusicAction.AddMusic)
        }
        binding.actionChangeMusic.setOnClickAction {
            musicEditor.trigger(MusicAction.ChangeMusic)
            ColorAnalytics.logChangeMusic(
                currentMedia?.id,
                currentMedia?.artistName,
                currentMedia?.title
            )
        }
        binding.actionRemoveMusic.setOnClickAction {
            DebugAnalytics.trackDeleteMusic()
            // Analytics is logged before the trigger, so it records the track being removed before
            // any state change the trigger may cause.
            ColorAnalytics.logRemoveMusic(
                currentMedia?.id,
                currentMedia?.artistName,
                currentMedia?.title
            )
            musicEditor.trigger(MusicAction.RemoveMusic)
        }

        // The composable reads musicViewModel and musicEditor when it is composed, so both must
        // already be set by then.
        binding.composeWaveform.setContent {
            MusicWave(
                viewModel = musicViewModel,
                musicEditor = musicEditor
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The context must itself be a LifecycleOwner. A wrapping context makes this throw.
        val owner = (context as? LifecycleOwner)
            ?: throw IllegalStateException("LifecycleOwner not found.")
        // Observers stay with the owner, so attaching again to the same owner adds none.
        if (owner === lifecycleOwner) return
        lifecycleOwner = owner
        observeViewModels(owner)
    }

    private fun observeViewModels(lifecycleOwner: LifecycleOwner) {
        // Data moves in a chain: music state goes to setSelectedClip, then to
        // selectedClipLiveData, then to onClipChanged.
        musicEditor.getMusic().observe(lifecycleOwner, ::onMusicEditorState)
        musicViewModel.selectedClipLiveData.observe(lifecycleOwner) { onClipChanged(lifecycleOwner, it) }
    }

    private fun onMusicEditorState(state: MusicOptionState): Unit = with(state) {
        // audioClip is the state's own property. A null clip passes through and results in the
        // no-music layout.
        musicViewModel.setSelectedClip(audioClip)
    }

    private fun onClipChanged(lifecycleOwner: LifecycleOwner, clip: AudioClip?) {
        // Visibility is switched first. A null clip also clears the shown info and stops the
        // method there.
        updateVisibility(hasClip = clip != null)

        /* Update media and info */
        if (clip != null) {

            // Check if music is same as last selection
            val isLastSelection = currentMedia?.dataUrl == clip.music.dataUrl
            // The comparison above has to run before currentMedia is overwritten.
            currentMedia = clip.music

            binding.textMusicTitle.text = clip.music.title.orEmpty()
            // The selected state is what lets a marquee-ellipsized title scroll.
            binding.textMusicTitle.isSelected = true
            binding.textArtistName.text = clip.music.artistName.orEmpty()

            // For local gallery files, the art is read from the file's embedded metadata. Other
            // sources load it from albumArtUrl.
            if (clip.music.source == Media.Source.LOCAL_GALLERY) {
                val mediaMetadataRetriever = MediaMetadataRetriever()
                // A new retriever is created for each clip change. The coroutine is tied to the
                // owner's lifecycle, so destroying the owner cancels it.
                lifecycleOwner.lifecycleScope.launch {
                    try {
                        when {
                            clip.music.dataUrl.isNullOrBlank() -> {
                                binding.imageAlbumArt.setImageResource(R.drawable.ic_album_art_empty_state)
                            }
                            // If the same dataUrl is picked again, the image already displayed is
                            // kept and the file is not read again.
                            isLastSelection -> {
                                // no-op
                            }
                            else -> {
                                // Read the embedded album art off the main thread
                                withContext(Dispatchers.Default) {
                                    mediaMetadataRetriever.setDataSource(clip.music.dataUrl)
                                }
                                Glide
                                    .with(context)
                                    .asBitmap()
                                    .load(mediaMetadataRetriever.embeddedPicture)
                                    .placeholder(R.drawable.ic_album_art_empty_state)
                                    .error(R.drawable.ic_album_art_empty_state)
                                    .into(binding.imageAlbumArt)
                            }
                        }
                    } catch (layerException: Throwable) {
                        // Any failure, such as an unreadable path, is logged and the album art
                        // falls back to the empty state.
                        layerException.printStackTrace()
                        binding.imageAlbumArt.setImageResource(R.drawable.ic_album_art_empty_state)
                    } finally {
                        // The retriever is released on every path, including the blank, no-op,
                        // failure and cancellation cases.
                        mediaMetadataRetriever.release()
                    }
                }
            } else {
                // The same empty-state drawable serves as both placeholder and error image for
                // remote art.
                binding.imageAlbumArt.loadImage(
                    url = clip.music.albumArtUrl,
                    placeholder = R.drawable.ic_album_art_empty_state,
                    error = R.drawable.ic_album_art_empty_state,
                )
            }
        }
    }


    /**
     * These are the same visibility rules as the isExpanded setter, but driven by the flag passed
     * in rather than by musicEditor's state.
     */
    private fun updateVisibility(hasClip: Boolean) {
        binding.groupNoMusic.isVisible = !hasClip
        binding.groupHasMusic.isVisible = hasClip
        binding.groupNoMusicActions.isVisible = isExpanded && !hasClip
        binding.groupHasMusicActions.isVisible = isExpanded && hasClip

        // Clearing currentMedia means the next clip never counts as a repeat, so its art is always
        // loaded.
        if (!hasClip) {
            // Reset clip info and album
            resetTimes()
            currentMedia = null
            binding.imageAlbumArt.setImageDrawable(null)
            binding.textMusicTitle.text = ""
            binding.textArtistName.text = ""
        }
    }

    /**
     * Sets both clip bounds back to zero.
     */
    private fun resetTimes() {
        clipStart = 0
        clipEnd = 0
    }
}
