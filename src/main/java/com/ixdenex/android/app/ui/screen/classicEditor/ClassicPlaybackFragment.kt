/*
 * Runs the playback screen of the classic editor: a video preview, a horizontal filter strip and
 * at most one text overlay, all driven by the activity-scoped ClassicEditorViewModel. Lifecycle
 * callbacks register and remove shake sensing and pause, resume or release the editor.
 * onViewCreated routes touches and observes the view model's LiveData. Text edits reach
 * onTextEditEvent as TextState events, which create, style, revert or remove the single
 * textPaster, and the paster's listener dispatches TextEditorAction back. The first non-zero
 * progress update restores saved text, and an export result is uploaded before a share dialog
 * opens that finishes the activity when dismissed.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import api.endpoints.VideoUploadApi as LomotifUploadApi
import com.ixdenex.android.R
import com.ixdenex.android.app.data.analytics.DebugAnalytics
import com.ixdenex.android.app.data.util.UploadHelper
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment2
import com.ixdenex.android.app.ui.screen.camera.ClassicEditorViewModel
import com.ixdenex.android.app.ui.screen.camera.ClassicFilterAdapter
import com.ixdenex.android.app.ui.screen.camera.widget.ClassicEditorEditTextDialog
import com.ixdenex.android.app.ui.screen.classicEditor.options.text.TextEditType
import com.ixdenex.android.app.ui.screen.classicEditor.options.text.TextEditorAction
import com.ixdenex.android.app.ui.screen.classicEditor.options.text.TextState
import com.ixdenex.android.app.ui.screen.create.share.ShareIxdenexDialog
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.TextInfo
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.editor.api.textPaster.FontListProvider
import com.ixdenex.android.editor.api.textPaster.PasterWithTextView
import com.skydoves.balloon.Balloon
import dagger.hilt.android.AndroidEntryPoint
import databinding.ClassicPlaybackFragmentBinding
import storage.FileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shake.ShakeDetector
import texteditor.TextEditor as TextPasterHelper
import tracking.EditorTracker
import javax.inject.Inject

/**
 * The fragment is a Hilt entry point, so the injected fields are set by the time onCreate wraps
 * ixdenexUploadApi in an UploadHelper.
 */
@AndroidEntryPoint(BaseFragment2::class)
class ClassicPlaybackFragment : Hilt_ClassicPlaybackFragment<ClassicPlaybackFragmentBinding>(), ActivityCallbacks {
    @Inject
    lateinit var fileMan: FileManager

    @Inject
    lateinit var fontListProvider: FontListProvider

    @Inject
    lateinit var ixdenexUploadApi: LomotifUploadApi

    private val editorViewModel by activityViewModels<ClassicEditorViewModel>()

    /**
     * Holds the last non-null list emitted by clipList(); a null emission keeps the previous list.
     */
    private var clips = emptyList<Clip>()

    /**
     * Becomes true only once the preview reports ready, so onResume never restarts playback before
     * a player exists.
     */
    private var resumeOnStart = false

    /**
     * At most one text overlay exists at a time, and null means there is no text. onAddText does
     * nothing while this is set, and the remove and revert paths set it back to null.
     */
    private var textPaster: TextPasterHelper? = null

    /**
     * Nullable, so an export result is simply not uploaded if this was never created.
     */
    private var uploadHelper: UploadHelper? = null

    private lateinit var sensorManager: SensorManager

    private lateinit var shakeDetector: ShakeDetector

    /**
     * Null on devices without an accelerometer; every registration of the shake detector checks
     * this first.
     */
    private var accelerometer: Sensor? = null

    /**
     * Set in onAttach only when the host context implements ActivityCallbacks; otherwise it stays
     * null.
     */
    private var activityCallbacks: ActivityCallbacks? = null

    /**
     * Kept as a single instance so the aspect-ratio observer can remove it and add it again,
     * leaving exactly one registration however many times the ratio is emitted.
     */
    private val relayoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        textPaster?.relayout()
    }

    /**
     * Lazy because requireContext() only works once the fragment is attached.
     */
    private val filterLinearLayoutManager by lazy { FilterLinearLayoutManager(requireContext()) }

    private val colorFilterAdapter by lazy { ClassicFilterAdapter() }

    // Taps on the filter list toggle playback
    private val gestureDetector by lazy {
        GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                togglePlayback()
                return true
            }
        })
    }

    // Taps on the canvas outside of text editing toggle playback
    private val canvasGestureDetector by lazy {
        GestureDetector(
            requireContext(),
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    togglePlayback()
                    return true
                }
            }
        )
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ClassicPlaybackFragmentBinding
        get() = ClassicPlaybackFragmentBinding::inflate

    /**
     * Each paster gets a fresh listener that turns its callbacks into view-model actions. Edits
     * and added text are dispatched first, then the overlay is hidden and editing paused through
     * resetTextEditing.
     */
    private fun createTextListener(): TextPasterHelper.Listener = object : TextPasterHelper.Listener {
        override fun onTextInfoChanged(info: TextInfo?) {
            editorViewModel.dispatch(TextEditorAction.Edited(info))
            resetTextEditing()
        }

        override fun onEditStart() {
            editorViewModel.startTextEditing()
        }

        override fun onEditEnd() {
            editorViewModel.dispatch(TextEditorAction.Closed)
        }

        override fun onTextAdded(info: TextInfo?) {
            editorViewModel.dispatch(TextEditorAction.ApplyText(info))
            resetTextEditing()
        }

        fun onTextRemoved() {
            resetTextEditing()
            editorViewModel.dispatch(TextEditorAction.RemoveText)
            textPaster = null
        }

        // The dialog lives in childFragmentManager, and whatever TextInfo it reports, including
        // null, is passed straight to the paster's onDismiss callback.
        override fun showTextEditDialog(textInfo: TextInfo, onDismiss: (TextInfo?) -> Unit) {
            ClassicEditorEditTextDialog.show(childFragmentManager, textInfo)
                .setListener(object : ClassicEditorEditTextDialog.TextInfoListener {
                    override fun onTextInfoChanged(textInfo: TextInfo?) = onDismiss(textInfo)
                })
        }

    }

    /**
     * Called from the submitList commit callback, so the list is populated before scrolling. For
     * example, with filters [A, B, C] and B selected, index is 1. A name that is not found gives
     * -1 and no scroll happens. The selection callback is attached only after this.
     */
    private fun initialiseFilterAdapter(): Job {
        return lifecycleScope.launch {
            editorViewModel.selectedFilter()?.name?.let { filterName ->
                val index = editorViewModel.filters().indexOfFirst { it.name == filterName }
                if (index >= 0) {
                    binding.filterList.scrollToPosition(index)
                }
            }
            colorFilterAdapter.setOnFilterSelected { filter ->
                editorViewModel.selectFilter(filter)
            }
        }
    }

    /**
     * Every call adds a new full-size child to canvasContainer, so callers create one only when
     * they are about to build a new paster.
     */
    private fun createPasterView(): PasterWithTextView {
        val pasterView = View.inflate(requireContext(), R.layout.div_paster_text, null) as PasterWithTextView
        binding.canvasContainer.addView(
            pasterView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return pasterView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityCallbacks = context as? ActivityCallbacks
    }

    /**
     * The shake detector is built once here. It is registered in onResume and
     * doOnExitEditClipMode, and removed in onPause and doOnEnterEditClipMode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uploadHelper = UploadHelper(ixdenexUploadApi)
        sensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        shakeDetector = ShakeDetector().apply {
            setThreshold(3.0f)
            setCooldown(750)
            setOnShakeListener { onShakeDetected() }
        }
    }

    /**
     * The player belongs to the shared view model, so it is released here explicitly when the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        editorViewModel.releasePlayer()
    }

    /**
     * Stops shake sensing so no shuffle can start while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        sensorManager.unregisterListener(shakeDetector)
        editorViewModel.pauseEditor()
    }

    override fun onResume() {
        super.onResume()
        if (accelerometer != null) {
            sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI)
        }
        // Playback restarts only when every check passes: the launch source equals 18, no error or
        // dialog is pending, nothing is loading, the player is ready and not already playing, and
        // the preview has been ready at least once.
        requireActivity().lifecycleScope.launch {
            if (editorViewModel.launchSource() == 18
                && editorViewModel.pendingError().value == null
                && editorViewModel.loadingState().value != true
                && editorViewModel.pendingDialog().value == null
                && editorViewModel.isReady()
                && !editorViewModel.isPlaying()
                && resumeOnStart) {
                startPlayback()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tooltip has a preference name and a show count of 1. hasBalloonShown is true once it
        // has already been shown (shouldShowUp() returns false), and only then does the ready
        // callback resume playback automatically.
        val balloonBuilder = Balloon.Builder(requireContext())
        balloonBuilder.setPreferenceName("tap-to-add-clips-tooltip")
        balloonBuilder.setShowCounts(1)
        balloonBuilder.setLifecycleOwner(viewLifecycleOwner)
        val balloon = balloonBuilder.build()
        val hasBalloonShown = !balloon.shouldShowUp()
        val previewView = binding.previewContainer.previewView
        // Start playback when player is ready
        previewView.setOnReadyListener {
            lifecycleScope.launch {
                resumeOnStart = true
                if (hasBalloonShown) {
                    editorViewModel.resumeEditor()
                }
            }
        }
        previewView.setOnReleaseListener {
            editorViewModel.releasePlayer()
        }
        binding.filterList.let {
            it.adapter = colorFilterAdapter
            it.layoutManager = filterLinearLayoutManager
            // Returns the detector's result, so a single tap toggles playback and is consumed.
            it.setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
            }
            // The callback runs after the list is committed, which lets initialiseFilterAdapter
            // scroll to a position that exists.
            colorFilterAdapter.submitList(editorViewModel
                    .filters()
                    .toList()) {
                initialiseFilterAdapter()
            }
        }
        // With no paster the touch is not handled and the canvas gesture detector never runs. In
        // text-editor navigation, only touches that hit the paster are forwarded to it. Otherwise
        // a single tap toggles playback.
        binding.canvasContainer.setOnTouchListener { _, event ->
            val paster = textPaster ?: return@setOnTouchListener false
            // While editing text, touches go to the text paster only when they hit it
            if (editorViewModel.navigation().value == ClassicEditorNavigation.TextEditor) {
                if (paster.hitTest(event)) {
                    paster.dispatchTouchEvent(event)
                } else {
                    false
                }
            } else {
                canvasGestureDetector.onTouchEvent(event)
            }
        }
        binding.playbackToggle.setOnClickListener {
            togglePlayback()
        }

        editorViewModel.run {
            // This observer and the one below both react to playingState: the playback layer and
            // the pause overlay show whenever the state is not true, including null.
            playingState().observe(viewLifecycleOwner) {
                binding.groupPlaybackLayer.isVisible = it != true
            }
            // Stops horizontal dragging of the filter strip while the text editor is open.
            navigation().observe(viewLifecycleOwner) {
                filterLinearLayoutManager.enableScroll(it !is ClassicEditorNavigation.TextEditor)
            }
            playingState().observe(viewLifecycleOwner) {
                binding.pauseOverlay.isVisible = it != true
            }
            clipList().observe(viewLifecycleOwner) {
                if (it != null) {
                    this@ClassicPlaybackFragment.clips = it
                }
            }
            // Reassigning layoutParams with the new dimensionRatio triggers a layout pass, which
            // fires relayoutListener so the paster relayouts for the new size.
            aspectRatioState().observe(viewLifecycleOwner) { aspectRatioState ->
                if (aspectRatioState != null) {
                    val ratio = aspectRatioState.aspectRatio.ratio
                    binding.view.removeOnLayoutChangeListener(relayoutListener)
                    binding.view.addOnLayoutChangeListener(relayoutListener)
                    val params = binding.view.layoutParams as ConstraintLayout.LayoutParams
                    params.dimensionRatio = ratio
                    binding.view.layoutParams = params
                }
            }
            textEditEvents().observe(viewLifecycleOwner) {
                onTextEditEvent(it)
            }
            setPlaybackProgressObserver()
            // A null result is ignored. If there is no helper or upload yields no id, no share
            // dialog is shown.
            exportResult.observe(viewLifecycleOwner) { result ->
                if (result == null) {
                    return@observe
                }
                lifecycleScope.launch(Dispatchers.Main) {
                    val ixdenexId = uploadHelper?.upload(result) ?: return@launch
                    showShareDialog(ixdenexId)
                }
            }
            // Finishes a shuffle started by onShakeDetected: rewinds to 0, dismisses the progress
            // dialog shown there, and lets playback start again.
            shuffleCompleted().observe(viewLifecycleOwner) {
                if (it == true) {
                    seekTo(0L)
                    dismissProgressDialog()
                    setPlayWhenReady(true)
                }
            }
            // While the paster is interactive the flag is left set and nothing changes. Otherwise
            // the overlay is closed and the flag is reset to null, and the null emission that
            // follows is ignored by the true check.
            dismissTextEdit().observe(viewLifecycleOwner) {
                if (it == true) {
                    if (textPaster?.isInteractive() == true) {
                        return@observe
                    }
                    textPaster?.disableInteraction()
                    textPaster?.hideOverlay()
                    dismissTextEdit().value = null
                }
            }
        }
    }

    /**
     * Each branch returns early when the TextInfo or font it needs is missing. Edit types not
     * listed are ignored.
     */
    private fun onTextEditEvent(event: TextState) {
        when (event.editType) {
            TextEditType.AddText -> {
                val info: TextInfo = event.textInfo ?: return
                val fontPath = info.font ?: return
                onAddText(fontPath)
            }

            // Clearing the saved text info stops restoreText from recreating this text later.
            TextEditType.Remove -> {
                textPaster?.disableInteraction()
                textPaster?.remove()
                editorViewModel.clearTextInfo()
                textPaster = null
            }

            TextEditType.ChangeTextColor -> {
                val info: TextInfo = event.textInfo ?: return
                applyTextColor(info.textColor.toInt())
            }

            TextEditType.ChangeBackgroundColor -> {
                val info: TextInfo = event.textInfo ?: return
                applyBackgroundColor(info.backgroundColor.toInt())
            }

            TextEditType.ChangeFont -> {
                val info: TextInfo = event.textInfo ?: return
                val font = info.font ?: return
                applyFont(font)
            }

            TextEditType.RevertChanges -> {
                revertChanges(event.textInfo)
            }

            else -> {
            }
        }
    }

    /**
     * Defers resuming until the preview reports ready, then resumes in lifecycleScope.
     */
    fun startPlayback() {
        binding.previewContainer.previewView.runWhenReady {
            lifecycleScope.launch {
                editorViewModel.resumeEditor()
            }
        }
    }

    fun runOnPreviewReady(action: () -> Unit) {
        binding.previewContainer.previewView.runWhenReady(action)
    }

    fun displayLoading() {
        showProgressDialog()
    }

    /**
     * Runs on Dispatchers.Default. It pauses, turns off play-when-ready, and stops shake sensing
     * so a shuffle cannot start while a clip is being edited.
     */
    fun doOnEnterEditClipMode() {
        lifecycleScope.launch(Dispatchers.Default) {
            editorViewModel.pauseEditor()
            editorViewModel.setPlayWhenReady(false)
            sensorManager.unregisterListener(shakeDetector)
        }
    }

    /**
     * postValue is used because the flag may be set off the main thread. Resuming waits 300 ms and
     * then for preview readiness. Shake sensing comes back only if an accelerometer exists.
     */
    fun doOnExitEditClipMode() {
        editorViewModel.clipEditExited().postValue(true)
        lifecycleScope.launch {
            delay(300)
            binding.previewContainer.previewView.runWhenReady {
                editorViewModel.resumeEditor()
            }
        }
        lifecycleScope.launch(Dispatchers.Default) {
            if (accelerometer == null) {
                return@launch
            }
            sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI)
        }
    }

    // Shaking the device shuffles the clips when enabled in preferences
    private fun onShakeDetected() {
        if (AppPreferences.getInstance().getPreferences().getBoolean("shuffle_enabled", true)
            && editorViewModel.canShuffle()) {
            showProgressDialog()
            editorViewModel.setPlayWhenReady(false)
            editorViewModel.shuffleClips()
            EditorTracker.trackShuffle()
        }
    }

    private fun resetTextEditing() {
        textPaster?.hideOverlay()
        editorViewModel.pauseEditing()
    }

    /**
     * Switches to Main because it touches views. It does nothing without saved info or with blank
     * text. The paster is built with the first provided font, so getFonts() must be non-empty for
     * first() not to throw, and setTextInfo then applies the saved info.
     */
    private suspend fun restoreText() {
        withContext(Dispatchers.Main) {
            val textInfo = editorViewModel.savedTextInfo() ?: return@withContext
            if (textInfo.text.isNullOrBlank()) {
                return@withContext
            }
            DebugAnalytics.trackResumeText()
            val pv = createPasterView()
            val fontPath = fontListProvider.getFonts().first().filePath
            val paster = editorViewModel.createTextPaster(fontPath, pv, binding.deleteView, binding.canvasContainer, createTextListener())
            textPaster = paster
            textPaster?.setTextInfo(textInfo)
        }
    }

    /**
     * Null or blank text removes the overlay and the saved info completely. Otherwise the previous
     * paster (captured as it) is released and a new one is built with the first font and given the
     * reverted info.
     */
    private fun revertChanges(textInfo: TextInfo?): Job {
        return lifecycleScope.launch {
            textPaster.also {
                if (textInfo == null || textInfo.text.isNullOrBlank()) {
                    textPaster?.remove()
                    textPaster?.hideOverlay()
                    editorViewModel.clearTextInfo()
                    textPaster = null
                } else {
                    it?.release()
                    val pv = createPasterView()
                    val fontPath = fontListProvider.getFonts().first().filePath
                    val paster = editorViewModel.createTextPaster(fontPath, pv, binding.deleteView, binding.canvasContainer, createTextListener())
                    textPaster = paster
                    textPaster?.setTextInfo(textInfo)
                }
            }
        }
    }

    /**
     * Does nothing if a paster already exists, which keeps the single-overlay rule. New text
     * starts interactive so it can be edited at once.
     */
    private fun onAddText(fontPath: String): Job {
        return lifecycleScope.launch(Dispatchers.Main) {
            if (textPaster != null) {
                return@launch
            }
            DebugAnalytics.trackAddText()
            val pv = createPasterView()
            val paster = editorViewModel.createTextPaster(fontPath, pv, binding.deleteView, binding.canvasContainer, createTextListener())
            textPaster = paster
            textPaster?.enableInteraction()
        }
    }

    private fun togglePlayback() {
        if (editorViewModel.isPlaying()) {
            editorViewModel.pauseEditor()
        } else {
            editorViewModel.resumeEditor()
        }
    }

    /**
     * Only the first progress value other than 0 matters. removeObservers drops every progress
     * observer for this owner, and restoreText then runs once per view.
     */
    private fun setPlaybackProgressObserver() {
        editorViewModel.run {
            progress.observe(viewLifecycleOwner) {
                if (it != 0) {
                    // Only the first progress update is needed
                    progress.removeObservers(viewLifecycleOwner)
                    lifecycleScope.launch(Dispatchers.Main) {
                        restoreText()
                    }
                }
            }
        }
    }

    /**
     * Dismissing the share dialog finishes the host activity, if the fragment still has one.
     */
    private fun showShareDialog(ixdenexId: String) {
        val shareOnDismissListener = object : ShareIxdenexDialog.DismissListener {
            override fun onDismiss() {
                activity?.finish()
            }
        }
        ShareIxdenexDialog
                .show(parentFragmentManager, ixdenexId, null, shareOnDismissListener)
    }

    private fun applyBackgroundColor(color: Int) {
        DebugAnalytics.trackUpdateTextBackground()
        textPaster?.setBackgroundColor(color)
    }

    private fun applyTextColor(color: Int) {
        DebugAnalytics.trackUpdateTextColor()
        textPaster?.setTextColor(color)
    }

    /**
     * Interaction is disabled before the font path changes.
     */
    private fun applyFont(fontPath: String) {
        DebugAnalytics.trackUpdateTextFont()
        textPaster?.disableInteraction()
        textPaster?.setFontPath(fontPath)
    }

    /**
     * The paster is updated and relaid out only when its ratio differs. After 300 ms playback
     * reloads and the progress dialog is dismissed, even when there is no paster.
     */
    fun onUpdatedAspectRatio(aspectRatio: Media.AspectRatio) {
        lifecycleScope.launch {
            textPaster?.apply {
                if (aspectRatio() != aspectRatio) {
                    setAspectRatio(aspectRatio)
                    relayout()
                }
            }
            delay(300)
            editorViewModel.reloadPlayback(true)
            dismissProgressDialog()
        }
    }

    /**
     * Horizontal and not reversed. canScrollHorizontally returns the flag, so disabling it stops
     * the user from dragging the filter strip.
     */
    open class FilterLinearLayoutManager(context: Context) : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
        private var scrollEnabled: Boolean = true

        fun enableScroll(enabled: Boolean) {
            scrollEnabled = enabled
        }

        override fun canScrollHorizontally(): Boolean {
            return scrollEnabled
        }

    }
}
