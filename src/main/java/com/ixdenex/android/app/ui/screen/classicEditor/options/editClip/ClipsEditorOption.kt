/*
 * Runs the clip editing panel of the classic editor: a horizontal clip strip with drag reordering,
 * a trimming slider, and buttons for delete, duplicate, mute, trim and add. Selection, clip list
 * and button state come in as observed view model data, and user actions go out as EditClipAction
 * values through the view model cast to EditClipOptions. The panel has three modes. Idle has no
 * selection. Reorder enables dragging and the edit buttons. Trim shows the slider for the selected
 * clip. Any step that would leave unsaved trim changes first goes through
 * confirmResetTrimmingToDefault. Frame thumbnails for the slider load on background coroutines and
 * are dropped if the selection has moved on.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.options.editClip

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.analytics.DebugAnalytics
import com.ixdenex.android.app.data.util.getColorCompat
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.util.setOnClick as onClick
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.common.widgets.LMImageButton
import com.ixdenex.android.app.ui.screen.camera.ClassicEditorUiState
import com.ixdenex.android.app.ui.screen.camera.ClassicEditorViewModel
import com.ixdenex.android.app.ui.screen.camera.ClipListState
import com.ixdenex.android.app.ui.screen.camera.ClipProgressClassicAdapter
import com.ixdenex.android.app.ui.screen.camera.ClipSelectionState
import com.ixdenex.android.app.ui.screen.camera.ClipDragCallback
import com.ixdenex.android.app.ui.screen.classicEditor.ClassicEditorNavigation
import com.ixdenex.android.app.ui.screen.classicEditor.options.ClassicEditorViewModelInjector
import com.ixdenex.android.app.util.clamp
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.ClipMatcher
import com.ixdenex.android.domain.entity.media.MediaType
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.skydoves.balloon.Balloon
import databinding.ClipsEditorOptionBinding
import storage.FileManager
import com.skydoves.balloon.BalloonAnimation
import frames.DefaultFrameLoader
import frames.FrameLoadCallback
import frames.FrameLoader
import tracking.ColorAnalytics
import java.io.File
import kotlin.LazyThreadSafetyMode
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClipsEditorOption @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ClipFrameRangeSlider.TimeRangeEditListener {
    /**
     * Supplies the activity and the view model. The activity and viewModel properties below just
     * read and write through it.
     */
    private val viewModelInjector = ClassicEditorViewModelInjector(context)

    /**
     * Lazy with no locking, so it must only be touched from the main thread. It inflates into this
     * layout on first access, which is in init.
     */
    private val binding: ClipsEditorOptionBinding by lazy(mode = LazyThreadSafetyMode.NONE) {
        ClipsEditorOptionBinding.inflate(layoutInflater, this, true)
    }

    /**
     * Set from the view model in observeViewModel. It must be assigned before any click or drag
     * reaches a trigger call, or the lateinit access throws.
     */
    private lateinit var clipEditor: EditClipOptions

    private var adapter: ClipProgressClassicAdapter? = null
    /**
     * originalClip is the baseline for trim comparison. It is replaced only when a clip with a
     * different id is selected, when a trim is saved, or when the panel goes Idle.
     */
    private var originalClip: Clip? = null
    /**
     * editedClip follows every selection emission, so it differs from originalClip while trim
     * edits are pending.
     */
    private var editedClip: Clip? = null
    private var mode: Mode = Mode.Idle

    /**
     * Resolved once at construction and used to show the reset dialog. Construction throws if the
     * context is neither kind of owner.
     */
    val fragmentManager: FragmentManager = when (val owner: Any = context) {
        is FragmentActivity -> owner.supportFragmentManager
        is Fragment -> owner.childFragmentManager
        else -> throw IllegalStateException("No fragment manager")
    }
    /**
     * Optional. It is non-null only when the hosting context implements EditorListener, and every
     * notification is skipped otherwise.
     */
    private var listener: EditorListener? = context as? EditorListener
    private var itemTouchHelper: ItemTouchHelper? = null

    val btnAddClips: LMImageButton
        get() = binding.btnAddClips

    val activity: FragmentActivity
        get() = viewModelInjector.activity

    var viewModel: ClassicEditorViewModel
        get() = viewModelInjector.viewModel
        set(value) {
            viewModelInjector.viewModel = value
        }

    /**
     * Creates the adapter. This must run before init assigns it to the RecyclerView, or the list
     * would have no adapter.
     */
    private fun setupClipListener() {
        adapter = ClipProgressClassicAdapter(object : ClipProgressClassicAdapter.ClipActionListener {
            override fun onItemClick(view: View, index: Int) {
                // Defensive check to ensure valid index
                if (index < 0 || index >= (adapter?.itemCount ?: 0)) return

                // The clip is looked up again inside onConfirm because the dialog may confirm
                // later, after the list has changed. A missing index then simply does nothing.
                confirmResetTrimmingToDefault(false, onConfirm = {
                    val clip = viewModel.clips.value?.getOrNull(index)
                        ?: return@confirmResetTrimmingToDefault
                    viewModel.transitionEditorState(ClassicEditorNavigation.ClipTapped(index, clip))
                })
            }
        })
    }

    /**
     * The icon and label show the action a tap will perform. A muted clip gets the sound-on icon
     * and the unmute label.
     */
    private fun updateSoundButton(clip: Clip) {
        if (clip.muted) {
            binding.iconSoundOn.setImageResource(R.drawable.ic_button_editor_sound_on)
            binding.labelSound.text = resources.getString(R.string.label_unmute)
        } else {
            binding.iconSoundOn.setImageResource(R.drawable.ic_button_editor_sound_off)
            binding.labelSound.text = resources.getString(R.string.label_mute)
        }
    }

    /**
     * Passing null detaches the helper, which disables drag reordering.
     */
    private fun setItemTouchAttached(attached: Boolean) {
        itemTouchHelper?.attachToRecyclerView(if (attached) binding.recyclerView else null)
    }


    /**
     * Reports changes only when both clips are set. A different id counts as a change. Otherwise
     * ClipMatcher decides by comparing trim state.
     */
    private fun hasTrimChanges(): Boolean {
        val original = originalClip ?: return false
        val modified = editedClip ?: return false
        if (original.id != modified.id) return true
        return ClipMatcher.isTrimmed(original, modified)
    }

    /**
     * Assigned at the end of init. It keeps the id of the clip whose frames it is loading, so
     * stale results can be discarded.
     */
    private var thumbnailLoader: SelectedClipThumbnailLoader

    private var observedOwner: LifecycleOwner? = null

    /**
     * clipEditor is refreshed on every call. Observers are registered only once per lifecycle
     * owner, so reattaching to the same window does not duplicate callbacks.
     */
    private fun observeViewModel(lifecycleOwner: LifecycleOwner) {
        viewModel.run {
            clipEditor = this
            if (observedOwner === lifecycleOwner) return
            observedOwner = lifecycleOwner

            clipsButtonState.observe(lifecycleOwner) {
                updateActionButtons(it)
            }
            getUiState().observe(lifecycleOwner) { onClipsChanged(it, this) }
            clipSelection.observe(lifecycleOwner) { onSelectedClipChanged(it) }
        }
    }

    /**
     * Duplicate is hidden rather than disabled, while add and delete stay visible and only toggle
     * their enabled state.
     */
    private fun updateActionButtons(state: ClassicEditorUiState) {
        binding.iconDuplicate.let {
            if (state.showDuplicate) it.show() else it.hide()
        }
        binding.btnAddClips.isEnabled = state.canAddClip
        binding.iconDelete.isEnabled = state.canDeleteClip
    }

    /**
     * Allowed length is the view model's free duration plus the clip's own assigned duration when
     * it is locked, capped at 30000. Example: 12000 free plus a locked 5000 gives 17000. An
     * uncapped total of 40000 becomes 30000.
     */
    private fun setClipMaxValue(clip: Clip?) {
        if (clip == null) return
        val availableDuration = viewModel.availableDuration()
        val allowedDuration =
            availableDuration + if (clip.durationLocked) clip.assignedDuration else 0L
        binding.clipTrimmer.setMaxValue(if (allowedDuration > 30000L) 30000L else allowedDuration)
    }

    /**
     * Each branch sets every view it owns, so the result does not depend on the previous mode. The
     * listener is told only after the UI is updated.
     */
    private fun setMode(newMode: Mode) {
        mode = newMode

        when (newMode) {
            Mode.Idle -> {
                setItemTouchAttached(false)
                binding.instructionText.text =
                    resources.getString(R.string.label_clip_edit_instruction)
                binding.groupEditOptions.isVisible = false
                binding.groupTrimOptions.isVisible = false
                binding.clipTrimmer.isVisible = false
                // Clears both clips, so hasTrimChanges returns false while Idle.
                setSelectedClip(null)
            }
            Mode.Reorder -> {
                setItemTouchAttached(true)
                binding.instructionText.text =
                    resources.getString(R.string.label_clip_reorder_instruction)
                binding.groupEditOptions.isVisible = true
                binding.groupTrimOptions.isVisible = false
                binding.clipTrimmer.isVisible = false
                binding.clipTrimmer.setClip(null, false)
                // With no baseline clip the sound options stay visible. The audio check opens the
                // media file synchronously here.
                binding.groupSoundOptions.isVisible =
                    originalClip?.let { hasAudioTrack(it) } ?: true
            }
            Mode.Trim -> {
                setItemTouchAttached(false)
                binding.instructionText.text = ""
                binding.groupEditOptions.isVisible = false
                binding.groupTrimOptions.isVisible = true
                binding.clipTrimmer.isVisible = true
                // The slider starts from the baseline clip, not from editedClip.
                binding.clipTrimmer.setClip(originalClip, true)
            }
        }
        listener?.onModeChanged(newMode)
    }

    /**
     * Scrolling waits for the submitList commit callback, so the selected position already exists
     * in the adapter.
     */
    private fun onClipsChanged(state: ClipListState, viewModel: ClassicEditorViewModel) {
        adapter?.submitList(state.clips) {
            scrollToSelectedPosition(state)
        }
        listener?.onDurationChanged(viewModel.currentPosition() + state.clips.size)
    }

    private fun scrollToSelectedPosition(state: ClipListState) {
        // -1 means no clip is selected, so nothing scrolls.
        if (state.selectedPosition != -1) {
            binding.recyclerView.smoothScrollToPosition(state.selectedPosition)
        }
    }


    /**
     * Thumbnails are reloaded only when the loader's clip id differs. Selecting the same clip
     * again, or emitting a trimmed copy of it, keeps the existing frames.
     */
    private fun onSelectedClipChanged(it: ClipSelectionState?) {
        val clip = it?.clip

        binding.clipTrimmer.setClip(clip, true)

        // Cancels any running frame load so it cannot fill the slider after the selection is
        // cleared.
        if (clip == null) {
            thumbnailLoader.job?.cancel()
            setMode(Mode.Idle)
            return
        }
        updateSoundButton(clip)
        // Only a switch to a different clip id resets the baseline and mode. Trim updates to the
        // same clip fall through and only refresh editedClip.
        if (originalClip?.id != clip.id) {
            originalClip = clip
            setMode(Mode.Reorder)
            setClipMaxValue(clip)
            if (thumbnailLoader.frameClipId != clip.id) {
                binding.clipTrimmer.reset()
                thumbnailLoader.frameClipId = clip.id
                thumbnailLoader.load(clip)
            }
        }
        // Set last, so hasTrimChanges compares this emission against the baseline kept above.
        editedClip = clip
    }

    private fun setSelectedClip(clip: Clip?) {
        originalClip = clip
        editedClip = clip
    }

    /**
     * Returns true whether or not a dialog appears and whatever the user picks. The mode switch
     * happens only on confirmation.
     */
    fun resetTrimChanges(): Boolean {
        confirmResetTrimmingToDefault(false, onConfirm = {
            setMode(Mode.Reorder)
        })
        return true
    }

    /**
     * The trimmed clip becomes both baseline and edited clip before saving. hasTrimChanges is
     * false afterwards, so no reset prompt follows.
     */
    fun saveTrim() {
        val clip = binding.clipTrimmer.clip ?: return
        setSelectedClip(clip)
        clipEditor.trigger(EditClipAction.SaveTrim(clip))
        setMode(Mode.Reorder)
    }

    /**
     * Forwards every slider edit as it happens. A null clip is ignored.
     */
    override fun onTimeRangeEdited(component: ClipFrameRangeSlider.Component?, clip: Clip?) {
        clip ?: return
        clipEditor.trigger(EditClipAction.TrimChanged(clip))
    }

    override fun onComponentSelected(component: ClipFrameRangeSlider.Component?) {
    }

    // Only videos are checked; an unreadable file counts as having audio
    private fun hasAudioTrack(clip: Clip): Boolean {
        // Non-video media returns false, which hides the sound options in Reorder mode.
        if (clip.media.type != MediaType.VIDEO) return false
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(clip.localUrl.localStandardUrl)
            val result =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) == "yes"
            result
        } catch (e: Exception) {
            e.printStackTrace()
            true
        } finally {
            // The retriever is released on success and failure alike.
            retriever.release()
        }
    }

    /**
     * Loads the slider's thumbnails for one clip at a time. frameClipId is read on both IO and
     * main threads to reject results for a clip that is no longer selected.
     */
    @Instrumented
    private inner class SelectedClipThumbnailLoader(
        private val slider: ClipFrameRangeSlider,
        private val frameLoader: FrameLoader
    ) : FrameLoadCallback {

        /**
         * job holds only the frame extraction coroutine for videos. The image path's outer
         * coroutine is not stored, so cancelling job does not stop it.
         */
        var job: Job? = null
        var frameClipId: String? = null

        fun load(clip: Clip) {
            job?.cancel()
            job = null
            GlobalScope.launch(Dispatchers.IO) {
                // Prefers the sanitized or standard local copy and falls back to the media data
                // URL.
                val clipUri =
                    clip.localSanitizedCopyOrStandardUrl ?: clip.media.dataUrl!!
                if (clip.media.type == MediaType.IMAGE) {
                    val resizedImage = withContext(Dispatchers.IO) { createThumbnail(clipUri) }
                    withContext(Dispatchers.Main) {
                        // Checked on the main thread after decoding. If another clip was selected
                        // meanwhile, the bitmap is dropped and the slider is left untouched.
                        if (frameClipId != clip.id) return@withContext
                        if (resizedImage == null) {
                            slider.invalidate()
                        } else {
                            slider.setThumbnails(resizedImage)
                        }
                        slider.setFrameReady(true)
                    }
                } else {
                    // Video frames go through the frame loader, which reports back through
                    // onComplete or onError on this object. remainingTime defaults to 0 when
                    // unset.
                    job = loadClipFrames(
                        clipUri,
                        frameLoader,
                        clip,
                        slider.targetThumbnailHeight,
                        this@SelectedClipThumbnailLoader,
                        (viewModel.remainingTime.value ?: 0).toFloat()
                    )
                }
            }
        }

        /**
         * First pass reads only the bounds. The second pass subsamples by the integer height
         * ratio, and the result is scaled to the slider height with the original aspect ratio.
         * Example: 3000x4000 with target height 200 gives ratio 0.75, width 150, inSampleSize 20.
         * BitmapFactory rounds that down to a power of two, then the scale step sets the final
         * size.
         */
        private fun createThumbnail(uri: String): Bitmap? {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactoryInstrumentation.decodeFile(uri, options)

            val ratio = (options.outWidth.toFloat() / options.outHeight.toFloat())
            val height = slider.targetThumbnailHeight
            val scaledWidth = (ratio * height).toInt()

            val thumbnailOptions = BitmapFactory.Options().apply {
                inSampleSize = options.outHeight / height
            }
            val image =
                BitmapFactoryInstrumentation.decodeFile(uri, thumbnailOptions) ?: return null
            return Bitmap.createScaledBitmap(image, scaledWidth, height, true)
        }

        private fun loadClipFrames(
            uri: String,
            frameLoader: FrameLoader,
            clip: Clip?,
            frameHeight: Int,
            callback: FrameLoadCallback,
            recordingDurationLeft: Float
        ): Job {
            // Runs on the default dispatcher because GlobalScope.launch is given no context.
            return GlobalScope.launch {
                clip ?: return@launch
                val clipDuration = if (clip.media.type == MediaType.IMAGE) {
                    recordingDurationLeft
                } else {
                    clip.media.duration / 1000f
                }
                // One frame per two seconds, between 6 and 10 frames
                val numberOfFrames = clamp((clipDuration / 2f).roundToInt(), 6, 10)
                // The clip id string passed here is what onComplete compares against frameClipId.
                frameLoader.extractFrames(
                    clip.id.toString(),
                    uri,
                    -1,
                    frameHeight,
                    numberOfFrames,
                    callback
                )
            }
        }

        /**
         * Results for a clip other than the current frameClipId are turned into null, so the
         * slider is only invalidated.
         */
        override fun onComplete(id: String, uri: String, frameDirectory: String) {
            // Decode the extracted frames and show them on the slider
            GlobalScope.launch(Dispatchers.Main) {
                val thumbnails = withContext(Dispatchers.IO) {
                    if (frameClipId.toString() != id) {
                        return@withContext null
                    }
                    val imageDirectory = File(frameDirectory)
                    if (!imageDirectory.exists() || !imageDirectory.isDirectory) {
                        return@withContext null
                    }
                    val runtimeThumbnails = imageDirectory.list()!!
                    if (runtimeThumbnails.size > 0) {
                        // Files are decoded by the name pattern frame_1.jpg to frame_N.jpg, where
                        // N is the number of entries in the directory. A file that fails to decode
                        // leaves a null slot.
                        Array(runtimeThumbnails.size) { index ->
                            BitmapFactoryInstrumentation.decodeFile(
                                "$frameDirectory/frame_${index + 1}.jpg",
                                null
                            )
                        }
                    } else {
                        null
                    }
                }
                if (thumbnails != null) {
                    slider.setThumbnails(*thumbnails)
                } else {
                    slider.invalidate()
                }
                // Frames are marked ready whether thumbnails were found or not. Only onError marks
                // them not ready.
                slider.setFrameReady(true)
                slider.invalidate()
            }
        }

        /**
         * On failure the slider shows no frames and hides its trim handles.
         */
        override fun onError(e: Exception?) {
            GlobalScope.launch(Dispatchers.Main) {
                slider.setFrameReady(false)
                slider.setHandlesVisible(false)
                slider.invalidate()
            }
        }
    }

    /**
     * The observers need the context to be a LifecycleOwner, and attaching throws otherwise.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeViewModel(context as? LifecycleOwner ?: throw IllegalStateException("LifecycleOwner not found."))
    }

    init {
        setupClipListener()
        // Integer arithmetic. densityDpi 480 gives 3 × 8 = 24 px. 420 dpi truncates to 2 and gives
        // 16 px.
        val spacing = Resources.getSystem().displayMetrics.densityDpi / 160 * SPACING

        binding.run {
            recyclerView.run {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
                adapter = this@ClipsEditorOption.adapter
                // The count check avoids stacking a second spacing decoration on the same list.
                if (itemDecorationCount == 0) addItemDecoration(SpaceItemDecoration(spacing))
            }

            iconDelete.onClick {
                editedClip?.let { clip ->
                    clipEditor.trigger(EditClipAction.DeleteClip(clip))
                }
            }
            iconDuplicate.onClick {
                editedClip?.let { clip ->
                    clipEditor.trigger(EditClipAction.DuplicateClip(clip))
                }
            }
            // Forced, so the confirmation dialog appears even when nothing differs from the
            // baseline.
            iconResetTrim.onClick {
                confirmResetTrimmingToDefault(
                    true,
                    onConfirm = { setMode(Mode.Reorder) }
                )
            }
            iconSaveTrim.onClick {
                saveTrim()
            }
            // Analytics and the add action run only after any pending trim changes are confirmed
            // away.
            btnAddClips.onClick {
                confirmResetTrimmingToDefault(false, onConfirm = {
                    DebugAnalytics.trackAddClip()
                    ColorAnalytics.logAddClipsClicked()
                    clipEditor.trigger(EditClipAction.OpenAddClips)
                })
            }
            iconSoundOn.onClick {
                editedClip?.let { clip ->
                    clipEditor.trigger(EditClipAction.ToggleMute(clip, !clip.muted))
                }
            }

            // Trim mode starts from the baseline clip. Nothing happens while no clip is selected.
            iconEditorTrim.onClick {
                originalClip?.let { clip ->
                    setMode(Mode.Trim)
                    clipEditor.trigger(EditClipAction.TrimStart)
                    ColorAnalytics.logTrimClicked(clip)
                }
            }

            clipTrimmer.setTimeRangeEditListener(this@ClipsEditorOption)
        }

        // If the user keeps pending trim changes, the swapped arguments issue a move back from the
        // new position to the old one.
        val onMove = { from: Int, to: Int ->
            confirmResetTrimmingToDefault(
                false,
                onConfirm = {
                    clipEditor.trigger(EditClipAction.MoveClip(from, to))
                },
                onDiscard = {
                    clipEditor.trigger(EditClipAction.MoveClip(to, from))
                }
            )
        }
        // Logs the clip at the position the drag helper reports as selected. The trailing Unit
        // fixes the lambda's return type.
        val onSelect = { position: Int ->
            adapter?.currentList?.get(position)?.let {
                ColorAnalytics.logClipSelected(it.clip, position)
            }
            Unit
        }

        // Created attached. Idle mode detaches it, and Reorder reattaches it.
        itemTouchHelper = ItemTouchHelper(ClipDragCallback(adapter, onMove, onSelect) {})
        setItemTouchAttached(true)

        val fileManager = FileManager(context)
        // The loader draws into the trimming slider and stores frames in the file manager's frame
        // directory.
        thumbnailLoader = SelectedClipThumbnailLoader(binding.clipTrimmer,
            DefaultFrameLoader(
                fileManager,
                fileManager.frameDirectory
            )
        )
    }

    /**
     * onResetCancelled fires when the reset dialog is declined or dismissed. onDurationChanged
     * fires on every clip list update. onModeChanged fires after each setMode.
     */
    interface EditorListener {
        fun onResetCancelled()
        fun onDurationChanged(duration: Long)
        fun onModeChanged(mode: Mode)
    }

    /**
     * Idle has no selection, Reorder allows dragging and clip actions, and Trim shows the slider
     * for the baseline clip.
     */
    sealed class Mode {
        object Idle : Mode()
        object Reorder : Mode()
        object Trim : Mode()
    }

    /**
     * Without force and with no trim changes, onConfirm runs at once and no dialog is shown.
     * Otherwise the reset request is announced before the dialog appears, and the callbacks depend
     * on the user's choice.
     */
    fun confirmResetTrimmingToDefault(
        force: Boolean,
        onConfirm: (() -> Unit)? = null,
        onDiscard: (() -> Unit)? = null
    ) {
        if (!force && !hasTrimChanges()) {
            onConfirm?.invoke()
            return
        }
        DebugAnalytics.trackResetClipPrompt()
        clipEditor.trigger(EditClipAction.ResetTrimRequested)
        val dialog = CommonDialog.create(
            context.getString(R.string.title_confirm_reset),
            context.getString(R.string.message_confirm_reset),
            context.getString(R.string.label_action_confirm_reset),
            context.getString(R.string.label_cancel)
        )
        // Confirming resets the baseline clip's trim and then continues with onConfirm. With no
        // baseline clip, neither happens.
        dialog.setOnPrimaryAction {
            originalClip?.let {
                clipEditor.trigger(EditClipAction.ResetTrim(it))
                onConfirm?.invoke()
            }
        }
        // Declining and dismissing behave the same, so onDiscard undoes a pending move in either
        // case.
        dialog.setOnSecondaryAction {
            listener?.onResetCancelled()
            onDiscard?.invoke()
        }
        dialog.setOnDismiss {
            listener?.onResetCancelled()
            onDiscard?.invoke()
        }
        dialog.showIfNeeded(fragmentManager)
    }

    /**
     * Gives every item half the spacing on each side, so neighbours end up one full spacing apart
     * and the ends keep half.
     */
    private class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildViewHolder(view).adapterPosition
            val size = parent.adapter?.itemCount ?: 0
            outRect.top = 0
            outRect.bottom = 0
            outRect.right = if (position == size - 1) space / 2 else space / 2
            outRect.left = space / 2
        }
    }

    /**
     * The preference name together with a show count of 1 lets Balloon display this tooltip once
     * per install. Clicking it or the overlay dismisses it.
     */
    fun showTooltip(lifecycleOwner: LifecycleOwner) {
        val balloon = Balloon.Builder(context).run {
            setTextResource(R.string.tap_to_add_clips)
            setTextColor(getColorCompat(this@ClipsEditorOption.context, R.color.black))
            setCornerRadius(5f)
            setBackgroundColor(getColorCompat(this@ClipsEditorOption.context, R.color.white))
            setPadding(8)
            setArrowSize(12)
            setLifecycleOwner(lifecycleOwner)
            setPreferenceName("tap-to-add-clips-tooltip")
            setShowCounts(1)
            setDismissWhenClicked(true)
            setOverlayColor(getColorCompat(this@ClipsEditorOption.context, R.color.overlay_dark))
            setBalloonAnimation(BalloonAnimation.FADE)
            setDismissWhenOverlayClicked(true)
            // Converts a 36 dp offset into a fraction of screen width. On a screen 360 dp wide
            // that is 0.1.
            val arrowHeadPosition = {
                val displayMetrics = resources.displayMetrics
                36f / (displayMetrics.widthPixels / displayMetrics.density)
            }
            setArrowPosition(arrowHeadPosition())
            setOnBalloonClickListener {
                clipEditor.trigger(EditClipAction.ShowTooltip)
            }
            setOnBalloonDismissListener {
                clipEditor.trigger(EditClipAction.DismissTooltip)
            }
            build()
        }

        balloon.showAsDropDown(binding.addClipsAnchor, 0, 0)
    }

    companion object {
        /**
         * Item spacing in dp, before the integer density scaling in init.
         */
        const val SPACING = 8
    }
}
