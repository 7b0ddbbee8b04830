/*
 * Runs the classic video editor screen. It takes a Draft from the launching intent, hands it to
 * ClassicEditorViewModel, and then redraws the views from the view model's LiveData. The view
 * model emits one-time events that this activity turns into work: fragment transactions for the
 * edit-clip and export screens, dialogs, and launches of the music picker (request codes 1 and 17)
 * or the clip picker (502). The results of those launches come back through onActivityResult and
 * are sent to the view model as actions. The `active` flag is written by setPlaybackActive and
 * read by the ON_STOP observer, and it decides whether leaving the screen calls onEditorStop.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import androidx.fragment.app.commitNow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope

import analytics.EditorAnalytics

import com.ixdenex.android.R
import com.ixdenex.android.app.data.analytics.DebugAnalytics
import com.ixdenex.android.app.data.editor.EditorConfig
import com.ixdenex.android.app.data.editor.EditorMusicViewModel
import com.ixdenex.android.app.data.editor.EditorVersion
import com.ixdenex.android.app.data.util.lightweightExecutor as backgroundExecutor
import com.ixdenex.android.app.data.util.getColorCompat
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn as isLoggedIn
import com.ixdenex.android.app.model.helper.ActivityPermissionHandler as PermissionHandler
import com.ixdenex.android.app.model.helper.PermissionResultListener as StoragePermissionListener
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.dialog.showCommonDialog
import com.ixdenex.android.app.ui.common.dialog.ProgressDialogManager as ProgressDialogHelper
import com.ixdenex.android.app.ui.common.util.setOnClick as onClick
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.app.ui.common.widgets.gone
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.screen.camera.ClassicEditorViewModel
import com.ixdenex.android.app.ui.screen.classicEditor.options.EditorOption
import com.ixdenex.android.app.ui.screen.classicEditor.options.editClip.ClipsEditorOption
import com.ixdenex.android.app.ui.screen.classicEditor.options.editClip.EditClipAction
import com.ixdenex.android.app.ui.screen.classicEditor.options.editClip.EditClipPreviewFragment
import com.ixdenex.android.app.ui.screen.classicEditor.options.music.MusicAction
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsCTA
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicActivity
import com.ixdenex.android.app.util.IxdenexDialogUtils
import com.ixdenex.android.app.util.negativeButtonRes as negativeButton
import com.ixdenex.android.app.util.neutralButtonRes as neutralButton
import com.ixdenex.android.app.util.positiveButtonRes as positiveButton
import com.ixdenex.android.app.util.showDialog
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.MediaSelection
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.error.BaseDomainException

import databinding.ActivityClassicEditorBinding

import exportguard.ExportGuard

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.event2.OneTimeEventObserver

import verification.EmailVerificationChecker
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.activity.BaseActivity::class)
class ClassicEditorActivity : Hilt_ClassicEditorActivity(), ClipsEditorOption.EditorListener {

    /**
     * Inflated the first time it is read, which is the setContentView call in onCreate.
     * Thread-safety is turned off, so it must only be touched from the main thread.
     */
    private val binding: ActivityClassicEditorBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityClassicEditorBinding.inflate(layoutInflater)
    }
    internal val classicViewModel by viewModels<ClassicEditorViewModel>()
    private val musicViewModel by viewModels<EditorMusicViewModel>()

    private var playbackFragment: ClassicPlaybackFragment? = null
    /**
     * Bundle.getInt returns 0 when the key is absent, so this is null only when the intent has no
     * extras at all.
     */
    private var homeTabSource: Int? = null
    private var startTimeMillis: Long = 0L
    /**
     * The ON_STOP observer calls onEditorStop only while this is true, and then sets it to false.
     * setPlaybackActive writes its inverse, so launching another screen can keep the editor
     * running through the stop.
     */
    internal var active = true
    private var progressText: TextView? = null
    private val progressDialog = ProgressDialogHelper()
    /**
     * Holds the draft and its new/remix flags. onCreate fills it from the intent before any of the
     * lazy properties below are read.
     */
    private val draftHolder = DraftHolder(this)

    internal var stopObserver: LifecycleObserver? = null
    /**
     * Lazily taken from draftHolder. The first read is in onCreate, after the intent draft has
     * been stored, and later reassignments of draftHolder.draft are not seen here.
     */
    private val draft: Draft by lazy { draftHolder.draft }
    private val requireMusicEditor: Boolean by lazy { !draft.metadata.isSongCoverMode }
    /**
     * Falls back to true when the holder has no value; fromRemix below falls back to false.
     */
    private val isNewDraft: Boolean by lazy { draftHolder.isNewDraft ?: true }
    private val fromRemix: Boolean by lazy { draftHolder.fromRemix ?: false }
    /**
     * Built on first use: either the first export attempt or the first permission result. It
     * requests only WRITE_EXTERNAL_STORAGE.
     */
    private val permissionHandler by lazy {
        PermissionHandler(
            this, PermissionRequestCallbacks(this),
            requestedPermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        )
    }

    /**
     * Connects every view model stream and every button to this activity. It is called once, at
     * the end of onCreate, after classicViewModel.initialize, so the streams already belong to the
     * loaded draft.
     */
    private fun initObserver() {
        classicViewModel.clipRangesUpdated.observe(this) {
            // Only a value of true means the clip ranges should be redrawn; false and null are
            // ignored.
            if (it != true) return@observe
            // If the selected index is out of range, getOrNull gives null, so no selected end time
            // is passed on.
            val clip = classicViewModel.clipRanges.getOrNull(classicViewModel.selectedClipIndex)
            val end = clip?.last
            // The ranges are copied into a new list because the drawing happens later, in a layout
            // callback, and should use the ranges as they are at this moment.
            val clipDurationRangeList = mutableListOf<IntRange>()
            clipDurationRangeList.addAll(classicViewModel.clipRanges)
            showSegmentedProgressBar(
                clipDurationRangeList, end
            )
        }
        classicViewModel.progress.observe(this) {
            binding.progressClips.progress = it!!
        }
        classicViewModel.loadingEditor.observe(this) {
            if (it == true) {
                showProgressDialog(0L, null)
            } else {
                dismissProgressDialog()
            }
        }
        // The error is handled once. After the dialog is shown, the observers are removed and the
        // value is set back to null, so the dialog cannot be shown again on a later emission or a
        // reattach.
        classicViewModel.loadingFailed.observe(this) {
            if (it != true) return@observe
            dismissProgressDialog()
            DebugAnalytics.trackError("init error")
            supportFragmentManager.showCommonDialog(ErrorDialogConfigurator(this))
            classicViewModel.loadingFailed.removeObservers(this@ClassicEditorActivity)
            classicViewModel.loadingFailed.value = null
        }
        classicViewModel.isEditingText.observe(this) {
            if (it == true) hidePreview()
        }
        // The preview container takes the ratio string from the aspect ratio as its
        // ConstraintLayout dimensionRatio, so its height follows its width.
        classicViewModel.getAspectRatio().observe(this) {
            binding.fragmentEditClipPreview.updateLayoutParams<ConstraintLayout.LayoutParams> {
                dimensionRatio = it.aspectRatio.ratio
            }
        }
        // This is a reflective lifecycle observer. On each ON_STOP it stops the editor only if
        // `active` is true. The field `stopObserver` keeps a reference to it.
        val observer = object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun stopListener() {
                if (active) {
                    classicViewModel.onEditorStop()
                    active = false
                }
            }
        }
        stopObserver = observer
        lifecycle.addObserver(observer)

        // Each delivered batch is a list of events, handled in list order. Progress events go
        // straight to the dialog helpers, and navigation events become fragment work or activity
        // launches.
        classicViewModel.viewEvents.observe(this, OneTimeEventObserver<List<ClassicEditorEvent>> { events ->
            events.forEach { event ->
                when (event) {
                    is ClassicEditorEvent.ShowProgress -> showProgressDialog()
                    is ClassicEditorEvent.DismissProgress -> dismissProgressDialog()
                    is ClassicEditorEvent.HideEditClipPreview -> {
                        // The edit-clip preview is removed inside a synchronous transaction. If no
                        // preview was present, the progress dialog stays up until the main
                        // playback fragment reports that its preview is ready.
                        supportFragmentManager.commitNow {
                            if (!handleEditPreviewBack(this)) {
                                getPlaybackFragment()?.runOnPreviewReady {
                                    dismissProgressDialog()
                                }
                            }
                        }
                    }
                    is ClassicEditorEvent.ShowEditClipPreview -> showEditClipPreview()
                    is ClassicEditorEvent.ResumePlayback -> getPlaybackFragment()?.startPlayback()
                    is ClassicEditorEvent.UpdateAspectRatio -> getPlaybackFragment()?.onUpdatedAspectRatio(event.aspect)
                    is ClassicEditorEvent.ShowPreview -> showPreview()
                    is ClassicEditorEvent.HidePreview -> hidePreview()
                    is ClassicEditorEvent.SelectClips -> openSelectClips()
                    is ClassicEditorEvent.AddMusic -> openMusicSelector()
                    is ClassicEditorEvent.ChangeMusic -> changeMusic()
                    is ClassicEditorEvent.ShowClipsEditor -> classicViewModel.toggleEditor(ClassicEditorNavigation.Clips)
                }
            }
        })
        // The same timelineState is passed back to the view model whether the user confirms or
        // cancels the reset.
        classicViewModel.confirmEvents.observe(this, OneTimeEventObserver {
            showConfirmResetDialog(
                onConfirm = { classicViewModel.handleConfirmData(it.timelineState) },
                onCancel = { classicViewModel.handleConfirmCancel(it.timelineState) },
            )
        })
        // Toolbar is the idle state, and any other value opens the edit toolbar. Each option panel
        // is expanded only when the state names that panel, so at most one of them is expanded.
        classicViewModel.navigationState.observe(this) {
            val isEdit = it != ClassicEditorNavigation.Toolbar
            binding.containerEditToolbar.isVisible = isEdit
            binding.tvEditType.text = getEditTypeLabel(it)
            binding.optionAspectRatio.setExpanded(it == ClassicEditorNavigation.AspectRatio)
            binding.optionDuration.setExpanded(it == ClassicEditorNavigation.Duration)
            binding.optionAddText.setExpanded(it == ClassicEditorNavigation.Text)
            binding.optionMusic.isExpanded = it == ClassicEditorNavigation.Music

            // Playback is paused while the text editor is open; isEditingText also hides the
            // preview.
            if (it == ClassicEditorNavigation.Text) {
                classicViewModel.pauseEditor()
            }
            applyEditOption(it)
        }
        classicViewModel.editSnapshotChangesEvent.observe(this) {
            binding.btnSaveEdit.isEnabled = it
        }
        // While the clips editor is busy, the add-clips button is disabled and
        // setPlaybackActive(true) clears `active`, so a stop during that time does not stop the
        // editor.
        classicViewModel.clipsEditorState.observe(this) { ui ->
            binding.optionClips.btnAddClips.isEnabled = !ui.isBusy
            binding.btnConfirmTrim.isEnabled = ui.canConfirmTrim
            setPlaybackActive(ui.isBusy)
        }

        with(binding.optionAspectRatio) {
            onClick { classicViewModel.toggleEditor(ClassicEditorNavigation.AspectRatio) }
        }
        with(binding.optionDuration) {
            onClick { classicViewModel.toggleEditor(ClassicEditorNavigation.Duration) }
        }
        with(binding.optionAddText) {
            onClick { classicViewModel.toggleEditor(ClassicEditorNavigation.Text) }
        }
        with(binding.optionMusic) {
            onClick { classicViewModel.toggleEditor(ClassicEditorNavigation.Music) }
        }
        with(binding.btnCancelEdit) {
            onClick { classicViewModel.cancelEdit() }
        }
        with(binding.btnSaveEdit) {
            onClick { classicViewModel.saveEdit() }
        }
        // Trim confirm and cancel are handled by the clips option view itself. The view model only
        // sees their effect through clipsEditorState.
        with(binding.btnConfirmTrim) {
            onClick { binding.optionClips.saveTrim() }
        }
        with(binding.btnCancelTrim) {
            onClick { binding.optionClips.resetTrimChanges() }
        }
    }

    /**
     * In Trim mode the trim toolbar is shown, and the general save and cancel buttons stop taking
     * clicks. This keeps a half-finished trim from being saved or discarded through them.
     */
    override fun onModeChanged(mode: ClipsEditorOption.Mode) {
        val enabled = mode == ClipsEditorOption.Mode.Trim
        binding.editTrimToolbar.isVisible = enabled
        binding.btnSaveEdit.isClickable = !enabled
        binding.btnCancelEdit.isClickable = !enabled
    }

    /**
     * Export is allowed only when the total duration is at least 3000 ms. For example, 2999
     * disables the button and dims it to half alpha, while 3000 enables it again.
     * requestStoragePermission checks this enabled state.
     */
    override fun onDurationChanged(duration: Long) {
        if (duration < 3000L) {
            binding.btnNext.apply {
                isEnabled = false
                alpha = 0.5f
            }
        } else {
            binding.btnNext.apply {
                isEnabled = true
                alpha = 1.0f
            }
        }
    }

    override fun onResetCancelled() {
        showPreview()
    }

    /**
     * Any result marks playback active again by clearing the busy state set when the picker was
     * launched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setPlaybackActive(false)
        when (requestCode) {
            // Request 1 is add music and 17 is change music. Both buttons are re-enabled here
            // because openMusicSelector and changeMusic disabled them before launching.
            1, 17 -> {
                binding.optionMusic.apply {
                    btnAddMusic.isEnabled = true
                    btnChangeMusic.isEnabled = true
                }
                // The picker returns a Draft in the "draft" extra. If no music came back, for
                // example because the user cancelled, whichever preview is on screen is resumed
                // instead.
                val draft = data?.getSerializableExtra("draft") as? Draft
                val music = draft?.selectedMusic
                if (music != null) {
                    DebugAnalytics.trackSelectedMusic(music)
                    dispatchMusicResult(music, draft.metadata, requestCode)
                } else {
                    if (!hasEditClipPreview()) {
                        getPlaybackFragment()?.startPlayback()
                    } else {
                        getEditClipPreviewFragment()?.resumePlayback()
                    }
                }
                // Replaces the pending request recorded at launch (1 or 17) with 18.
                classicViewModel.setPendingRequest(18)
            }
            // Clip selection result. A cancel, a missing draft or an empty clip list all become
            // EditClipAction.None, so the view model always gets an answer.
            502 ->
                if (resultCode == Activity.RESULT_OK) {
                    val clips = (data?.getSerializableExtra("draft") as? Draft)?.selectedClips
                    if (clips.isNullOrEmpty()) {
                        classicViewModel.trigger(EditClipAction.None)
                    } else {
                        classicViewModel.trigger(EditClipAction.Selected(clips))
                    }
                } else {
                    classicViewModel.trigger(EditClipAction.None)
                }
        }
    }

    /**
     * Registered back callbacks, for example from fragments, take priority. Otherwise, an open
     * edit panel is cancelled first, and only from the collapsed toolbar does back lead to leaving
     * the editor.
     */
    override fun onBackPressed() {
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            super.onBackPressed()
        } else {
            if (classicViewModel.isCollapsed()) {
                // If the draft has changes, the user is asked to save, discard or cancel. If it
                // has none, the editor closes at once without saving.
                val showExitConfirmation = classicViewModel.videoEditor.isDraftModified()
                DebugAnalytics.trackDraftHasChanges(showExitConfirmation)
                if (showExitConfirmation) {
                    classicViewModel.setExitPending(false)
                    hidePreview()
                    // The preview is paused while the dialog is up. Cancel resumes it, and both
                    // exit choices record the save choice before finishing.
                    showDialog(true) {
                        setTitle(R.string.title_exit_editor)
                        positiveButton(R.string.save_changes) {
                            classicViewModel.setSaveOnExit(true)
                            finishEditor()
                        }
                        neutralButton(R.string.exit_without_saving) {
                            classicViewModel.setSaveOnExit(false)
                            finishEditor()
                        }
                        negativeButton(R.string.label_cancel) {
                            showPreview()
                        }
                    }
                } else {
                    classicViewModel.setSaveOnExit(false)
                    finishEditor()
                }
            } else {
                classicViewModel.cancelEdit()
            }
        }
    }

    /**
     * The window feature and flags are set before super.onCreate and setContentView, because a
     * window feature must be requested before any content is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)

        // The activity registers as an editor listener before initialize, so callbacks such as
        // onDurationChanged during loading reach it.
        classicViewModel.videoEditor.addEditorListener(this)

        val intentDraft = intent?.extras?.getSerializable("draft") as? Draft
        if (intentDraft != null) {
            draftHolder.draft = intentDraft
        }
        // The intent flags are read only while the holder has no value. "is_new_draft" wins over
        // "from_remix", and the editor-opened event is tracked only when neither key is present.
        // Reading `draft` there is what first resolves the lazy draft.
        if (draftHolder.isNewDraft == null) {
            if (intent.extras?.containsKey("is_new_draft") == true) {
                draftHolder.isNewDraft = intent.extras?.getBoolean("is_new_draft")!!
            } else if (intent.extras?.containsKey("from_remix") == true) {
                draftHolder.fromRemix = intent.extras?.getBoolean("from_remix")!!
            } else {
                EditorAnalytics.trackEditorOpened(draft, EditorVersion.CLASSIC.value)
            }
        }
        homeTabSource = intent.extras?.getInt("home_tab_source")

        DebugAnalytics.trackOnCreate()
        setContentView(binding.root)
        // The first progress dialog has a timeout built from the clip count. If loading takes
        // longer, the exit dialog is shown.
        showProgressDialog(getTimeoutMillis()) {
            DebugAnalytics.trackError("timeout error")
            supportFragmentManager.showCommonDialog(ExitDialogConfigurator(this))
        }
        // Computed before initialize: true if any clip still has an assigned duration of 0. The
        // editor type is forced to LEGACY before the draft is tracked and handed over.
        val hasUnassignedDuration = draft.clips.any { it.assignedDuration == 0L }
        draft.metadata.editorType = Draft.Metadata.EditorType.LEGACY
        DebugAnalytics.trackInitialDraft(draft)
        classicViewModel.initialize(draft, hasUnassignedDuration, isNewDraft)
        // The status bar is recomputed on every back stack change, for example when the export
        // fragment is pushed or popped.
        supportFragmentManager.addOnBackStackChangedListener {
            updateStatusBar()
        }
        initView()
        initObserver()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        DebugAnalytics.trackLowMemory()
    }

    override fun onPause() {
        super.onPause()
        DebugAnalytics.trackOnPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Null entries are removed from the permissions array before it is forwarded, because the
        // handler takes a non-null array.
        permissionHandler.onRequestPermissionsResult(
            requestCode,
            permissions.filterNotNull().toTypedArray(),
            grantResults
        )
    }

    override fun onResume() {
        super.onResume()
        DebugAnalytics.trackOnResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The view model writes its state to the saved-state handle before super, so the state is
        // in place when the bundle is saved.
        classicViewModel.saveStateToHandle()
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Start time is recorded on the background executor. reportSessionTime on stop reads it
        // back, so each visible session is reported separately.
        backgroundExecutor.execute { recordStartTime() }
    }

    override fun onStop() {
        super.onStop()
        DebugAnalytics.trackOnStop()
        backgroundExecutor.execute { reportSessionTime() }
    }

    internal fun showMessageDialog(message: String) {
        IxdenexDialogUtils.showMessageDialog(this, null, message, null, null)
    }

    /**
     * Export is not started while text is being edited or while the export button is disabled, for
     * example when the duration is under 3000 ms. A failure or rejection does nothing, so only a
     * grant opens export.
     */
    private fun requestStoragePermission() {
        if (classicViewModel.isEditingText.value == true) return

        if (!binding.btnNext.isEnabled) return

        permissionHandler.requestPermissions(object : StoragePermissionListener {
            override fun onFailure(error: BaseDomainException) {}

            override fun onRejected() {}

            override fun onGranted() {
                openExportFragment()
            }
        })
    }

    /**
     * Adds the preview removal to the given transaction. It returns true only when an edit-clip
     * preview was actually removed, and in that case the playback fragment is told that edit-clip
     * mode has ended.
     */
    private fun handleEditPreviewBack(transaction: FragmentTransaction): Boolean {
        val editing = hideEditClipPreviewFrom(transaction)
        if (editing) {
            getPlaybackFragment()?.doOnExitEditClipMode()
        }
        return editing
    }

    internal fun finishEditor() {
        finish()
    }

    /**
     * The export button is a Compose view whose click goes through the permission check. The
     * option views get the view model as their editor, so their changes go straight to it. The
     * music option is shown only when the draft is not in song cover mode.
     */
    private fun initView() {
        val views = binding
        with(views.btnNext) {
            setContent {
                ExportButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    buttonVariant = EditorConfig.exportLabel(),
                    onClick = {
                        requestStoragePermission()
                    }
                )
            }
        }
        with(views.optionDuration) {
            durationEditor = classicViewModel
        }
        views.optionMusic.apply {
            isVisible = requireMusicEditor
            this.musicViewModel = this@ClassicEditorActivity.musicViewModel
            musicEditor = classicViewModel
        }
        with(views.optionAddText) {
            textEditor = classicViewModel
        }
        // Kept as a cached reference, but other code looks the fragment up again through
        // getPlaybackFragment each time.
        playbackFragment =
            (supportFragmentManager.findFragmentById(R.id.fragment_playback) as? ClassicPlaybackFragment)
        with(views.btnClose) {
            onClick {
                onBackPressed()
            }
        }
    }

    /**
     * Video Preview
     */

    private fun showPreview() {
        // Resume goes to whichever player is on screen: the edit-clip preview if it exists,
        // otherwise the main editor. setPlayWhenReady records the intent either way.
        classicViewModel.setPlayWhenReady(true)
        if (hasEditClipPreview()) {
            getEditClipPreviewFragment()?.resumePlayback()
        } else {
            classicViewModel.playEditor()
        }
    }

    private fun hidePreview() {
        classicViewModel.setPlayWhenReady(false)
        if (hasEditClipPreview()) {
            getEditClipPreviewFragment()?.stopPlayback()
        } else {
            classicViewModel.pauseEditor()
        }
    }

    /**
     * Runs only when no preview is attached. commit is asynchronous, so hasEditClipPreview stays
     * false until the transaction runs. The playback fragment enters edit-clip mode first, and the
     * export button is hidden while the preview is open.
     */
    private fun showEditClipPreview() {
        if (!hasEditClipPreview()) {
            val fragment = EditClipPreviewFragment()

            getPlaybackFragment()?.apply {
                this.doOnEnterEditClipMode()
            }

            supportFragmentManager.commit {
                replace(
                    R.id.fragment_edit_clip_preview,
                    fragment,
                    EditClipPreviewFragment.TAG
                )
            }

            binding.btnNext.gone()
        }
    }

    /**
     * The export button is shown again even when no preview is found. The fragment's playback is
     * released before it is removed, and both paths turn off the transition animation.
     */
    private fun hideEditClipPreviewFrom(transaction: FragmentTransaction): Boolean {
        binding.btnNext.show()
        val fragment = supportFragmentManager.findFragmentByTag(EditClipPreviewFragment.TAG)
        (fragment as? EditClipPreviewFragment)?.let {
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
            it.releasePlayback()
            transaction.remove(it)
            return true
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
        return false
    }

    private fun hasEditClipPreview(): Boolean {
        return getEditClipPreviewFragment() != null
    }

    private fun getEditClipPreviewFragment(): EditClipPreviewFragment? {
        return supportFragmentManager.findFragmentByTag(EditClipPreviewFragment.TAG) as? EditClipPreviewFragment
    }

    private fun getPlaybackFragment(): ClassicPlaybackFragment? {
        return supportFragmentManager.findFragmentById(R.id.fragment_playback) as? ClassicPlaybackFragment
    }

    /**
     * Takes the name of the top back stack entry and looks the fragment up by that name as a tag.
     * This works only for entries added with a name equal to their fragment tag, as
     * openExportFragment does. With an empty back stack it returns null.
     */
    fun getCurrentBaseFragment(): BaseFragment? {
        val entryCount = supportFragmentManager.backStackEntryCount
        return if (entryCount > 0) {
            val tag =
                supportFragmentManager
                    .getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name
            supportFragmentManager.findFragmentByTag(tag) as? BaseFragment
        } else null
    }

    private fun updateStatusBar() {
        // With no fragment on the back stack, nothing is changed, and the window keeps whatever
        // flags it last had.
        getCurrentBaseFragment()?.let {
            // isStatusBarVisible() decides between a visible status bar with a set colour and full screen. This is
            // checked again on every back stack change.
            if (it.isStatusBarVisible()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor =
                        getColorCompat(this, R.color.status_bar_color)
                }
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    /**
     * Navigation
     */
    private fun getEditTypeLabel(editType: ClassicEditorNavigation): String {
        // Toolbar and any other state get an empty label; the label is only visible while an edit
        // state is open.
        return when (editType) {
            is ClassicEditorNavigation.AspectRatio -> getString(R.string.label_aspect_ratio)
            is ClassicEditorNavigation.Text -> getString(R.string.label_text)
            is ClassicEditorNavigation.Music -> getString(R.string.music)
            is ClassicEditorNavigation.Clips -> getString(R.string.label_clips)
            is ClassicEditorNavigation.Duration -> getString(R.string.label_duration)
            else -> ""
        }
    }

    /**
     * If music is already selected, this only seeks playback to the start and re-enables the
     * button. Otherwise it marks playback busy, records pending request 1 and opens the music
     * picker for a result.
     */
    private fun openMusicSelector() {
        DebugAnalytics.trackAddMusic()
        binding.optionMusic.btnAddMusic.isEnabled = false
        val selectedMusic = musicViewModel.selectedClipLiveData.value
        if (selectedMusic != null) {
            classicViewModel.editorPlaybackSeekTo(0L, false)
            binding.optionMusic.btnAddMusic.isEnabled = true
        } else {
            if (selectedMusic == null) {
                setPlaybackActive(true)
                val intent = Intent(this, SelectMusicActivity::class.java)
                // The content is refreshed for the editor-to-music flow before the picker opens;
                // reportSessionTime clears it again on stop.
                ucc().refreshUserCreativeCloud(EditorFlowType.EDITOR_TO_MUSIC)
                intent.putExtra("source", ClassicEditorActivity::class.java.simpleName)
                classicViewModel.setPendingRequest(1)
                startActivityForResult(intent, 1)
            }
        }
    }

    /**
     * Unlike adding music, this always opens the picker, under request code 17. Its button stays
     * disabled until onActivityResult re-enables it.
     */
    private fun changeMusic() {
        DebugAnalytics.trackChangeMusic()
        binding.optionMusic.btnChangeMusic.isEnabled = false
        setPlaybackActive(true)
        val intent = Intent(this, SelectMusicActivity::class.java)
        ucc().refreshUserCreativeCloud(EditorFlowType.EDITOR_TO_MUSIC)
        classicViewModel.setPendingRequest(17)
        startActivityForResult(intent, 17)
    }

    /**
     * When email verification is required, export is redirected to ExportGuard. Otherwise any
     * existing export fragment is removed synchronously and a fresh one is pushed. Its back stack
     * name equals its tag, so getCurrentBaseFragment and the status bar logic can find it.
     */
    private fun openExportFragment() {

        if (needsEmailVerification()) {
            ExportGuard.open(this)
            return
        }
        classicViewModel.doOnExportScreenShow()

        with(supportFragmentManager) {
            val fragmentExport =
                findFragmentByTag(ExportIxdenexFragment.TAG)
            commitNow {
                if (fragmentExport != null) remove(fragmentExport)
            }

            // Runs any transactions still queued, so the add below starts from a settled fragment
            // state.
            executePendingTransactions()

            commit {
                add(R.id.fragment_container, ExportIxdenexFragment.newInstance(), ExportIxdenexFragment.TAG)
                addToBackStack(ExportIxdenexFragment.TAG)
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            }
        }
    }

    private fun onDrawerStateChanged(option: EditorOption, expanded: Boolean) {
        // A one-shot layout listener. It waits until the options panel has a measured height,
        // removes itself, then smooth-scrolls so the expanded option's top edge is at the top of
        // the panel. Options without a view here are skipped.
        binding.optionsScrollView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Wait until the options panel has been measured
                if (binding.optionsScrollView.height <= 0) return
                binding.optionsScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                lifecycleScope.launch {
                    val optionView = when (option) {
                        EditorOption.AspectRatio -> binding.optionAspectRatio
                        EditorOption.Duration -> binding.optionDuration
                        EditorOption.Text -> binding.optionAddText
                        EditorOption.Music -> binding.optionMusic
                        else -> return@launch
                    }
                    binding.optionsScrollView.smoothScrollTo(0, optionView.top)
                }
            }
        })
    }

    /**
     * Reporting
     */

    private fun recordStartTime() {
        startTimeMillis = System.currentTimeMillis()
    }

    /**
     * The start time is converted to seconds as a Double, so 12345 ms becomes 12.345. After
     * reporting, the content refreshed before opening the pickers is cleared.
     */
    private fun reportSessionTime() {
        val startTime = startTimeMillis / 1000.0
        EditorAnalytics.trackEditorTime(
            classicViewModel.currentDraft(), startTime, EditorVersion.CLASSIC.value
        )
        clearUserCreativeCloud()
    }

    /**
     * Shows the discard-changes dialog. Discard and cancel call the given callbacks, and any
     * dismissal pauses the preview. showIfNeeded decides whether the dialog is actually added.
     */
    private fun showConfirmResetDialog(
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ) {
        val message = getString(R.string.message_discard_ixdenex_changes)
        val modal = CommonDialog.create(
            getString(R.string.title_discard_changes),
            message,
            getString(R.string.label_discard),
            getString(R.string.label_cancel),
        )
        with(modal) {
            setOnPrimaryAction { onConfirm() }
            setOnSecondaryAction { onCancel() }
            setOnDismiss { hidePreview() }
        }
        modal.showIfNeeded(supportFragmentManager)
    }

    internal fun showConfirmDialog(
        title: String?,
        message: String?,
        positiveLabel: String?,
        negativeLabel: String?,
        onClickListener: DialogInterface.OnClickListener
    ) {
        IxdenexDialogUtils.showChoiceDialog(
            this,
            title,
            message,
            positiveLabel,
            negativeLabel,
            null,
            false,
            null,
            onClickListener,
            null
        )
    }

    /**
     * Sends the current clip count and whether any clip is a video to the clip picker, with
     * request id 502 to match the branch in onActivityResult. The picker is reached through
     * SelectClipsCTA, whose listener holds the prepared intent.
     */
    private fun openSelectClips() {
        val intent = Intent(this, SelectVideoActivity::class.java)
        ucc().refreshUserCreativeCloud(EditorFlowType.EDITOR_TO_CLIPS)
        val clips = classicViewModel.clips.value as? List<Clip>
        val count = clips?.size ?: 0
        val hasVideo = classicViewModel.clips.value?.any { it.media.type == MediaType.VIDEO } == true
        intent.putExtra(
            "selected_clips_current_count",
            MediaSelection(count, hasVideo)
        )
        intent.putExtra("request_id", 502)
        val listener = SelectClipsListener(intent, this@ClassicEditorActivity)
        SelectClipsCTA.show(supportFragmentManager, listener)
    }

    private fun applyEditOption(editType: ClassicEditorNavigation) {
        // Only these four states scroll the options panel; Clips, Toolbar and others return
        // without scrolling.
        val option = when (editType) {
            ClassicEditorNavigation.Music -> EditorOption.Music
            ClassicEditorNavigation.AspectRatio -> EditorOption.AspectRatio
            ClassicEditorNavigation.Duration -> EditorOption.Duration
            ClassicEditorNavigation.Text -> EditorOption.Text
            else -> return
        }
        onDrawerStateChanged(option, true)
    }

    /**
     * Long running
     */

    private fun getTimeoutMillis(): Long {
        // The timeout is 30 s plus 3 ms per clip. For example, 10 clips give 10 * 3 + 30000 =
        // 30030 ms.
        return draft.clips.size * 3 + 30000L
    }

    /**
     * Always runs on the main dispatcher, so it can be called from any observer. The dialog's
     * message view is kept in progressText once the dialog is shown. A timeout of 0 with no
     * callback is the plain form used by view model events.
     */
    private fun showProgressDialog(
        timeoutMillis: Long = 0L,
        onTimeout: (() -> Unit)? = null
    ) = lifecycleScope.launch(Dispatchers.Main) {
        progressDialog.show(
            this@ClassicEditorActivity,
            timeoutMillis,
            onTimeout = onTimeout,
        )
        progressText = progressDialog.messageView
    }

    private fun showSegmentedProgressBar(
        clipDurationRangeList: MutableList<IntRange>,
        selectedClipEndTime: Int?,
    ) {
        // Five colour resources that applySegmentedProgress uses to colour the clip segments.
        val intArray = intArrayOf(
            R.color.color_editor_clip_progress_1,
            R.color.color_editor_clip_progress_2,
            R.color.color_editor_clip_progress_3,
            R.color.color_editor_clip_progress_4,
            R.color.color_editor_clip_progress_5
        )
        val progressBar = binding.progressClips
        // Drawing waits for layout so the bar width is known. The total is the end of the last
        // range, so ranges 0..2000 and 2000..5000 give a total of 5000. A total of 0 draws
        // nothing.
        progressBar.doOnLayout {
            val progressBarWidth = progressBar.width.toFloat()
            val maxProgress = clipDurationRangeList.last().last
            if (maxProgress != 0) {
                lifecycleScope.launch {
                    applySegmentedProgress(
                        clipDurationRangeList = clipDurationRangeList,
                        progressBar = progressBar,
                        totalDuration = maxProgress,
                        selectedClipEndTime = selectedClipEndTime,
                        activity = this@ClassicEditorActivity,
                        placeholders = intArray,
                        progressBarWidth = progressBarWidth
                    )
                }
            }
        }
    }

    /**
     * Dismissal is also posted to the main dispatcher, so it runs in order after any pending show.
     */
    private fun dismissProgressDialog() = lifecycleScope.launch(Dispatchers.Main) {
        progressDialog.dismiss(this@ClassicEditorActivity)
    }

    private fun clearUserCreativeCloud() {
        ucc().clearContent()
    }

    /**
     * The argument is inverted: passing true means another screen or a busy editor owns playback.
     * That clears `active`, so the ON_STOP observer will not stop the editor.
     */
    fun setPlaybackActive(isActive: Boolean) {
        active = !isActive
    }

    /**
     * Verification is needed only for a logged-in user when the checker requires it. In that case
     * a missing user counts as unverified.
     */
    private fun needsEmailVerification(): Boolean {
        if (isLoggedIn() && EmailVerificationChecker.isRequired(this)) {
            val user = getCurrentUser()
            return user == null || !user.isEmailVerified
        }
        return false
    }

    private fun dispatchMusicResult(
        music: AudioClip,
        metadata: Draft.Metadata,
        requestCode: Int
    ) {
        // Only request codes 1 (add) and 17 (change) produce a music action; any other code is
        // ignored.
        when (requestCode) {
            1 -> classicViewModel.trigger(MusicAction.Add(music, metadata))
            17 -> classicViewModel.trigger(MusicAction.Change(music, metadata))
        }
    }

    companion object
}
