/*
 * Hosts the video editor screen, with a toolbar, a preview and a bottom tool bar built from
 * Compose content inside a view-binding layout, and full-screen fragment pages stacked above them.
 * The view model's toolbar, preview, clip and draft managers hold the shared state, and this
 * activity observes them to adjust the status bar and the preview view. Tool changes are mapped to
 * preview play, pause and stop actions in updatePreviewState. Export runs through a
 * storage-permission request, and leaving the Editor tool runs through a draft check before
 * finishing. The time the screen stays visible is reported as a session event when it stops.
 */
package com.ixdenex.android.app.ui.screen.editor

import analytics.Analytics
import android.Manifest
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.android.material.composethemeadapter.MdcTheme
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.dpToPxByDensityDpi
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.data.util.showCenterToast
import com.ixdenex.android.app.model.helper.ActivityPermissionHandler
import com.ixdenex.android.app.model.helper.PermissionResultListener
import com.ixdenex.android.app.ui.common.widgets.share.UploadProgressTracker
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.BottomBar
import com.ixdenex.android.app.ui.screen.editor.ui.Toolbar
import com.ixdenex.android.app.ui.screen.editor.navigation.EditorToolsNavigator
import com.ixdenex.android.app.ui.screen.editor.ui.bottomSheet.rememberLMBottomSheetNavigator
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.LocalErrorMessageProvider
import com.ixdenex.android.app.util.HapticFeedback
import com.ixdenex.android.app.util.IxdenexDialogUtils
import com.ixdenex.android.app.util.glide.GlideRequestFactory
import com.ixdenex.android.app.util.launchAndCollectIn
import com.ixdenex.android.app.util.showDialog
import com.ixdenex.android.app.util.ui.getNavigationBarHeight
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager
import com.ixdenex.android.domain.error.BaseDomainException
import com.skydoves.landscapist.glide.LocalGlideRequestBuilder
import app.ui.binding.ActivityEditorBinding
import app.errors.ErrorMessageMapper
import app.analytics.events.EditorEvent
import app.analytics.events.IxdenexEvent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import dagger.Lazy
import editor.toolbar.EditorTool
import analytics.editor.EditorPressNext

/**
 * Activity that owns the editor's managers through EditorViewModel; composable helper classes
 * reach its internal members through the companion accessors and vm().
 */
@Suppress("UnusedPrivateMember")
@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.activity.BaseActivity::class)
class EditorActivity : Hilt_EditorActivity() {

    /**
     * Inflated on first access, which is setContentView in onCreate; NONE skips locking, so the
     * binding should only be read on the main thread.
     */
    private val binding: ActivityEditorBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityEditorBinding.inflate(layoutInflater)
    }
    internal val viewModel by viewModels<EditorViewModel>()

    @Inject
    lateinit var errorMessageProvider: ErrorMessageMapper

    @Inject
    lateinit var uploadIxdenexManager: Lazy<UploadIxdenexWorkerManager>

    private var startTime = 0L

    @Inject
    lateinit var hapticFeedbackHelper: HapticFeedback
    /**
     * Set while the bottom bar composes, so it stays null until that content has been composed
     * once.
     */
    internal var navController: NavHostController? = null

    /**
     * Reads navController with !!, so the first access must come after the bottom bar has
     * composed, or it throws.
     */
    internal val toolsNavigator by lazy { EditorToolsNavigator(navController!!) }
    /**
     * Shows the full-screen pages in fragment_container; its back stack being empty means no page
     * covers the editor.
     */
    val pageNavigator by lazy {
        EditorNavigator(supportFragmentManager, R.id.fragment_container)
    }

    /**
     * Created on first use and asks only for WRITE_EXTERNAL_STORAGE.
     */
    private val permissionHandler by lazy {
        ActivityPermissionHandler(
            this,
            PermissionCallbackImpl(this),
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        )
    }

    /**
     * The three export and next events are tracked on every call, before the permission result is
     * known.
     */
    internal fun checkStoragePermission() {
        Analytics.getEventTrackers().trackAll(
            IxdenexEvent.ExportButtonClickEvent,
            IxdenexEvent.EditingPageNextEvent,
            EditorPressNext
        )
        // Only a granted result goes on to the export page.
        permissionHandler.requestPermissions(object : PermissionResultListener {
            override fun onGranted() {
                openExport()
            }

            override fun onFailure(err: BaseDomainException?) {
            }

            override fun onRejected() {
            }
        })
    }

    /**
     * Pauses with resetOnNextPlay before opening export, so playback starts over when the user
     * comes back.
     */
    private fun openExport() {
        viewModel.previewManager.handleAction(PreviewAction.Pause(resetOnNextPlay = true))
        pageNavigator.showFragment(EditorNavigator.Action.ToExport)
    }

    /**
     * Every tool change first sets the play range, which is true only when the new tool is Editor
     * or Clips. Then the new tool picks the preview action. For example, Clips to Trim sends
     * SetPlayRange(false) and then Pause, and AddClips to Clips sends SetPlayRange(true) and then
     * Stop. A change that matches no case, such as Editor to Stickers being handled but Editor to
     * Music not, only sets the range.
     */
    internal fun updatePreviewState(
        initial: EditorTool,
        newTool: EditorTool
    ) {
        val manager: PreviewUiStateManager = viewModel.previewManager
        manager.handleAction(
            PreviewAction.SetPlayRange(
                newTool is EditorTool.Editor || newTool is EditorTool.Clips
            )
        )
        when (newTool) {
            is EditorTool.Stickers, is EditorTool.Text -> {
                manager.handleAction(
                    PreviewAction.Pause(
                        resetOnNextPlay = true
                    )
                )
            }
            is EditorTool.AddText, is EditorTool.StickersSheet, is EditorTool.AddClips -> {
                manager.handleAction(
                    PreviewAction.Pause()
                )
            }
            else -> {
                // Editor and EditMusic stop the preview whatever the previous tool was. Clips
                // stops only when coming from AddClips, and Music only when coming from
                // MusicVolume.
                if (initial is EditorTool.Clips && newTool is EditorTool.Trim) {
                    manager.handleAction(PreviewAction.Pause())
                } else if (newTool !is EditorTool.MusicVolume && (
                        (newTool is EditorTool.Clips && initial is EditorTool.AddClips) ||
                            (newTool is EditorTool.Music && initial is EditorTool.MusicVolume) ||
                            (newTool is EditorTool.Editor) ||
                            (newTool is EditorTool.EditMusic) ||
                            (initial is EditorTool.Text && newTool is EditorTool.Editor) ||
                            (initial is EditorTool.Stickers && newTool is EditorTool.Editor)
                        )
                ) {
                    manager.handleAction(PreviewAction.Stop)
                }
            }
        }
    }

    @OptIn(ExperimentalAnimationApi::class, ExperimentalFoundationApi::class)
    @Suppress("LongMethod")
    private fun initView() {
        // Reserve room under the bottom bar for the navigation bar inset
        binding.run {
            // The spacer is 158 dp converted to pixels, plus the navigation bar height on API 25
            // and up. On older versions, or when that height is null, only the 158 dp part is
            // used.
            bottomBarSpace.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = this@EditorActivity.dpToPxByDensityDpi(158) +
                    (
                        (
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                                getNavigationBarHeight()
                            } else {
                                null
                            }
                            ) ?: 0
                        )
            }
        }

        binding.toolbar.run {
            consumeWindowInsets = false

            setContent {
                MdcTheme(setDefaultFontFamily = true) {
                    Toolbar(
                        toolbarManager = viewModel.toolbarManager,
                        previewManager = viewModel.previewManager,
                        onLeftActionClick = { currentPane ->
                            // On the Editor tool with no fragment page open, leaving goes through
                            // the draft check; anywhere else the activity finishes.
                            if (currentPane is EditorTool.Editor && pageNavigator.isBackStackEmpty) {
                                // Goes through the draft check, which may show a dialog instead of
                                // closing.
                                launchOnExitEditor()
                            } else {
                                finish()
                            }
                        },
                        onRightActionClick = {
                            checkStoragePermission()
                        }
                    )
                }
            }
        }

        // The preview surface is supplied by PreviewSurfaceContent built for this activity.
        binding.preview.setContent {
            MdcTheme(setDefaultFontFamily = true) {
                PreviewSurfaceContent(this@EditorActivity)()
            }
        }

        binding.bottomBar.run {
            consumeWindowInsets = false

            setContent {
                // rememberNavController keeps one controller across recompositions, so reassigning
                // navController on each composition stores the same instance.
                val navigator = rememberLMBottomSheetNavigator()
                val controller = rememberNavController(navigator)
                navController = controller
                // Registered while the bottom bar stays composed; the listener is removed when it
                // leaves composition.
                DisposableEffect(controller, effect = NavListenerDisposableEffect(controller, this@EditorActivity))

                // Tool screens read the error mapper and the Glide request builder from these
                // composition locals instead of taking them as parameters.
                CompositionLocalProvider(
                    LocalErrorMessageProvider provides errorMessageProvider,
                    LocalGlideRequestBuilder provides GlideRequestFactory.create(this@EditorActivity).asDrawable()
                ) {
                    MdcTheme(setDefaultFontFamily = true) {
                        ProvideWindowInsets {
                            // The tool screens and the modal sheets (navigator) of the editor.
                            BottomBar(
                                navController = controller,
                                editorToolsNavigator = toolsNavigator,
                                bottomSheetNavigator = navigator,
                                viewModel = viewModel,
                                onExitEditor = { launchOnExitEditor() },
                                triggerHaptic = { hapticFeedbackHelper.performHaptic() }
                            )
                        }
                    }
                }
            }
        }

        viewModel
            .toolbarManager
            .state
            .launchAndCollectIn(this, Lifecycle.State.STARTED) {
                // The status bar is only changed when the tool has a label and no fragment page is
                // open. Dark icons are used for every tool except Editor.
                if (it.editorToolbar.labelRes != null &&
                    pageNavigator.isBackStackEmpty
                ) {
                    WindowCompat.getInsetsController(window, window.decorView)
                        .isAppearanceLightStatusBars = it.editorToolbar == EditorTool.Editor
                }
            }

        // Collected from CREATED rather than STARTED, so trimming changes are still applied while
        // the activity is stopped but not destroyed.
        viewModel
            .editClipManager
            .uiState
            .launchAndCollectIn(this, Lifecycle.State.CREATED) {
                // Each state starts an animation after 400 ms, lasting 200 ms while trimming and 0
                // ms otherwise.
                binding.preview.animate()
                    .setStartDelay(400L)
                    .setDuration(if (it.isTrimming) 200L else 0L)
                    .start()
            }

        observeUploads()
    }

    /**
     * observeDistinct is an extension from UploadProgressTracker applied to the worker manager's
     * progress, and each value it emits shows the finished toast.
     */
    private fun observeUploads() {
        with(UploadProgressTracker) {
            uploadIxdenexManager.get().observeProgress().observeDistinct(
                lifecycleOwner = this@EditorActivity
            )
        }.observe(this) {
            onUploadFinished()
        }
    }

    private fun onUploadFinished() {
        val text = getString(R.string.label_upload_progress_finished)
        showCenterToast(text, this)
    }

    /**
     * Launched in lifecycleScope, so the check is cancelled if the activity is destroyed. The
     * returned Job lets callers wait for it or cancel it.
     */
    internal fun launchOnExitEditor(): Job {
        return lifecycleScope.launch {
            // When the draft is saved, playback is paused with a reset and the exit dialog decides
            // what happens next. When it is not saved, the activity finishes at once.
            when (viewModel.saveDraftManager.isDraftSaved()) {
                true -> {
                    viewModel.previewManager.handleAction(
                        PreviewAction.Pause(
                            resetOnNextPlay = true
                        )
                    )
                    this@EditorActivity.showDialog(
                        builderFunction = ExitEditorDialogBuilder(this@EditorActivity)
                    )
                }
                false -> {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keep the screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        // On API 25 and up, content is drawn edge to edge under a transparent navigation bar.
        // Below that, only the layout flags are set and the navigation bar stays opaque off-white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.navigationBarColor = getContextColor(R.color.transparent)
        } else {
            // Older devices: let content lay out behind the status bar
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.navigationBarColor = getContextColor(R.color.off_white)
        }
        // The status bar starts transparent with dark icons, and the toolbar state collector in
        // initView changes this per tool.
        window.statusBarColor = getContextColor(R.color.transparent)
        WindowCompat.getInsetsController(window, window.decorView)
            .isAppearanceLightStatusBars = true
        // initView must run after setContentView, since it sizes and fills views in the inflated
        // layout.
        setContentView(binding.root)
        initView()
    }

    /**
     * Lets the view model store its state before the bundle is written by the superclass.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        viewModel.saveState()
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        try {
            // Stored in milliseconds and read again in onStop.
            startTime = System.currentTimeMillis()
        } catch (err: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(err)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // startTime is converted to seconds, so 1,700,000,000,000 ms becomes 1,700,000,000.0.
            // An exception from building or tracking the event is sent to Crashlytics and not
            // rethrown, so stopping goes on.
            Analytics.getEventTrackers().track(
                EditorEvent.Session(
                    draft = viewModel.draft,
                    startTime = startTime / 1000.0
                )
            )
        } catch (err: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(err)
        }
    }

    /**
     * Static entry points for code outside the class that takes the activity as an argument.
     */
    companion object {
        internal fun getViewModelOf(activity: EditorActivity): EditorViewModel = activity.viewModel

        internal fun checkStoragePermissionOf(activity: EditorActivity) = activity.checkStoragePermission()

        fun showConfirmationDialog(
            activity: EditorActivity,
            title: String?,
            message: String?,
            positiveButtonText: String?,
            negativeButtonText: String?,
            listener: DialogInterface.OnClickListener?
        ) {
            // Forwards title, message and button texts, and passes null and false for the other
            // dialog options, so only the given listener receives clicks.
            IxdenexDialogUtils.confirmWithView(
                activity,
                title,
                message,
                positiveButtonText,
                negativeButtonText,
                null,
                false,
                null,
                listener,
                null
            )
        }

        /**
         * Shows a plain alert with only a message, no title and no callbacks.
         */
        fun showMessageDialog(activity: EditorActivity, message: String?) {
            IxdenexDialogUtils.alertWithCallbacks(activity, null, message, null, null)
        }
    }
}

/** The activity's view model, for the composable content classes beside it. */
internal fun vm(activity: EditorActivity): EditorViewModel = EditorActivity.getViewModelOf(activity)
