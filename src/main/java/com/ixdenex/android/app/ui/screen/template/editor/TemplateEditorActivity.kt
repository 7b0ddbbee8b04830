/*
 * Runs the template editor screen. It sets up an edge-to-edge window, inflates a view binding and
 * fills three Compose hosts (toolbar, preview and bottom bar), which all read from the shared
 * TemplateEditorViewModel and its managers. Each destination change in the bottom bar's navigation
 * becomes an EditorToolbar state. That state goes to the toolbar manager's transition and is then
 * mapped to pause, seek or release commands on the preview manager. The toolbar state flow is also
 * collected while the screen is started, to switch the status bar icon appearance. The toolbar's
 * right action asks for storage permission and, if it is granted, pauses playback and opens
 * export; the left action pauses playback and offers a quit dialog.
 */
package com.ixdenex.android.app.ui.screen.template.editor

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import analytics.Analytics
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.composethemeadapter.MdcTheme
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.dpToPxByDensityDpi
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.model.helper.ActivityPermissionHandler
import com.ixdenex.android.app.model.helper.PermissionCallback
import com.ixdenex.android.app.model.helper.PermissionResultListener
import com.ixdenex.android.app.model.helper.PermissionRetryCallback
import com.ixdenex.android.app.ui.screen.editor.ui.bottomSheet.rememberLMBottomSheetNavigator
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.LocalErrorMessageProvider
import com.ixdenex.android.app.ui.screen.template.EditorTemplateActivity
import com.ixdenex.android.app.ui.screen.template.TemplateEditorNavigator
import com.ixdenex.android.app.ui.screen.template.editor.composable.BottomBar
import com.ixdenex.android.app.ui.screen.template.editor.composable.LocalViewModelScope
import com.ixdenex.android.app.ui.screen.template.editor.composable.Toolbar
import com.ixdenex.android.app.ui.screen.template.editor.composable.previewSurface
import com.ixdenex.android.app.ui.screen.template.editor.managers.PlayerAction
import com.ixdenex.android.app.ui.screen.template.editor.managers.ToolbarManager.EditorToolbar
import com.ixdenex.android.app.util.IxdenexDialogUtils
import com.ixdenex.android.app.util.ui.getNavigationBarHeight
import com.ixdenex.android.app.util.ui.getNavigationBarHeightDp
import com.ixdenex.android.domain.error.BaseDomainException
import com.skydoves.landscapist.glide.LocalGlideRequestOptions
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.TemplateEditorBinding
import listener.DataClickListener
import app.errors.ErrorMessageMapper
import app.analytics2.TextEditingEvent
import java.time.Duration
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.event2.OneTimeEventObserver

/**
 * Hilt injects errorMessageProvider during super.onCreate, so it is ready before initView composes
 * the bottom bar that reads it.
 */
@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.activity.BaseActivity::class)
class TemplateEditorActivity : Hilt_TemplateEditorActivity() {

    /**
     * The first access is setContentView on the main thread, so the lazy value needs no
     * synchronization.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        TemplateEditorBinding.inflate(layoutInflater)
    }

    private val viewModel: TemplateEditorViewModel by viewModels()
    /**
     * Assigned from inside the bottom bar composition, so it stays null until that content first
     * composes; callers must use safe calls.
     */
    private var navController: NavHostController? = null

    val editorNavigator by lazy {
        TemplateEditorNavigator(supportFragmentManager, R.id.fragment_container)
    }

    @Inject
    lateinit var errorMessageProvider: ErrorMessageMapper

    /**
     * Asks for WRITE_EXTERNAL_STORAGE and routes the outcomes to the callback below; built on
     * first use from requestStoragePermission.
     */
    private val permissionHandler: ActivityPermissionHandler by lazy {
        ActivityPermissionHandler(this, object : PermissionCallback {

            override fun onGranted() {
                showMessage(getString(R.string.message_access_ext_storage_denied))
            }

            override fun onDenied() {
                showMessage(getString(R.string.message_access_ext_storage_blocked))
            }

            // Shows a rationale dialog that resumes or abandons the pending request through the
            // retry callback.
            override fun showRationale(retry: PermissionRetryCallback) {
                showDialog(
                    message = getString(R.string.message_access_ext_storage_rationale),
                    positiveText = getString(R.string.label_button_ok),
                    negativeText = getString(R.string.label_button_cancel),
                    listener = object : DataClickListener<PermissionRetryCallback>(retry) {
                        override fun onClick(dialog: DialogInterface, i: Int) {
                            // The positive button retries the request; any other button cancels
                            // it.
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                data.retry()
                            } else {
                                data.cancel()
                            }
                        }
                    }
                )
            }
        }, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is added before super.onCreate so the window keeps the screen on from the start
        // while the activity is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        // This branch yields Unit, so the elvis block runs only when the if yields null, that is
        // below N_MR1. For example, on API 24 the legacy layout flags and an off-white navigation
        // bar are used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.navigationBarColor = getContextColor(R.color.transparent)
            Unit
        } else {
            null
        } ?: run {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.navigationBarColor = getContextColor(R.color.off_white)
        }
        // The status bar starts transparent with dark icons; the flow collector below switches the
        // icons per toolbar state.
        window.statusBarColor = getContextColor(R.color.transparent)
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true

        setContentView(binding.root)
        initView()
    }

    private fun initView() {
        binding.bottomBarSpace.let {
            // Reserves room for the bottom bar: 150 dp converted to pixels plus the navigation bar
            // height on N_MR1 and later, or plus 0 on older versions. For example, a conversion of
            // 450 px and a 126 px navigation bar give 576 px.
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            params.height = dpToPxByDensityDpi(150) + (
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) getNavigationBarHeight()
                else null)
                ?: 0
                )
            it.layoutParams = params
        }
        binding.toolbar.let {
            // Insets are not consumed here, so the other Compose hosts still receive them.
            it.consumeWindowInsets = false
            it.setContent {
                // Composables below launch their work in the view model's scope instead of the
                // composition's scope.
                CompositionLocalProvider(LocalViewModelScope provides viewModel.scope) {
                    MdcTheme(setDefaultFontFamily = true) {
                        // collectAsState recomposes the toolbar on each state emission.
                        val state by viewModel.toolbarManager.state.collectAsState()
                        Toolbar(
                            state = state,
                            onLeftActionClick = { onExitEditor() },
                            onRightActionClick = { requestStoragePermission() }
                        )
                    }
                }
            }
        }
        binding.preview.let {
            it.setContent {
                CompositionLocalProvider(LocalViewModelScope provides viewModel.scope) {
                    MdcTheme(setDefaultFontFamily = true) {
                        // Once the preview surface exists, onInit passes it to
                        // viewModel.initPlayback.
                        previewSurface(
                            modifier = Modifier.background(Color.Black),
                            previewUiStateManager = viewModel.previewManager,
                            errorManager = viewModel.errorManager,
                            textManager = viewModel.textManager,
                            toolbarUiStateManager = viewModel.toolbarManager,
                            editorNavigator = editorNavigator,
                            onInit = { surface ->
                                viewModel.initPlayback(surface)
                            }
                        )
                    }
                }
            }

        }
        binding.bottomBar.let { bottomBarView ->
            bottomBarView.consumeWindowInsets = false
            bottomBarView.setContent {
                // The navigator and controller are remembered, so recompositions reassign the same
                // controller to the field.
                val sheetNavigator = rememberLMBottomSheetNavigator()
                val navController = rememberNavController(sheetNavigator)
                this.navController = navController

                // Keyed on Unit, so the listener is added once per composition and removed when it
                // is disposed; this keeps the destroyed activity from staying reachable through
                // the controller.
                DisposableEffect(Unit) {
                    val listener =
                        NavController.OnDestinationChangedListener { _, destination, _ ->
                            val newState = EditorToolbar.fromRoute(destination.route)
                            // The old state is read before transition is called, so
                            // handleStateChange sees the state being left.
                            val oldState = viewModel.toolbarManager.state.value.editorToolbar
                            viewModel.toolbarManager.transition(oldState, newState)
                            handleStateChange(oldState, newState)
                        }
                    navController.addOnDestinationChangedListener(listener)
                    onDispose { navController.removeOnDestinationChangedListener(listener) }
                }
                val errorColor = colorResource(id = R.color.ixdenex_red)
                CompositionLocalProvider(
                    LocalErrorMessageProvider provides errorMessageProvider,
                    LocalGlideRequestOptions provides RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL),
                    LocalTextSelectionColors provides TextSelectionColors(
                        handleColor = errorColor,
                        backgroundColor = errorColor
                    ),
                    LocalViewModelScope provides viewModel.scope
                ) {
                    MdcTheme(setDefaultFontFamily = true) {
                        // Computed once per composition: navigation bar height in dp plus 150 dp,
                        // the same sum used for bottomBarSpace in pixels.
                        val toolbarHeight = remember {
                            val contentStartPadding =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) this.getNavigationBarHeightDp() else null
                            val expectedToolbarHeight = 150.dp
                            (contentStartPadding ?: 0.dp) + expectedToolbarHeight
                        }
                        Column(
                            modifier = Modifier
                                .fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            BottomBar(
                                contentHeight = toolbarHeight,
                                navController = navController,
                                viewModel = viewModel,
                                bottomSheetNavigator = sheetNavigator,
                                onExitEditor = this@TemplateEditorActivity::onExitEditor
                            )
                        }
                    }
                }
            }
        }
        // Collection runs on Dispatchers.Default, and each emission starts a child on Main,
        // because window and insets controller calls must run on the main thread.
        val flow = viewModel.toolbarManager.state
        val dispatcher: CoroutineDispatcher = Dispatchers.Main
        lifecycleScope.launch(
            context = Dispatchers.Default
        ) {
            // Collection stops below STARTED and restarts when the activity is started again, so
            // the latest state is reapplied.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { state ->
                    launch(dispatcher) {
                        // Only states with a label resource change the status bar. Dark icons (a
                        // light appearance) are set only for EditorTab; other labelled states get
                        // light icons.
                        state.editorToolbar.labelRes()?.let {
                            val appearanceLightStatusBars =
                                state.editorToolbar == EditorToolbar.EditorTab
                            val insetController =
                                WindowCompat.getInsetsController(window, window.decorView)
                            insetController.isAppearanceLightStatusBars = appearanceLightStatusBars
                        }
                    }
                }
            }
        }
        // Each one-time event sends the bottom bar to the EditorTab route; it does nothing if the
        // controller has not been set yet.
        viewModel.event.observe(this, OneTimeEventObserver {
            navController?.navigate(EditorToolbar.EditorTab.route())
        })
    }

    /**
     * Wraps confirmWithView with an empty title by default; the listener receives every button
     * click.
     */
    private fun showDialog(
        title: String = "",
        message: String,
        positiveText: String,
        negativeText: String,
        listener: DialogInterface.OnClickListener?
    ) {
        IxdenexDialogUtils.confirmWithView(
            this,
            title,
            message,
            positiveText,
            negativeText,
            null,
            false,
            null,
            listener,
            null
        )
    }

    private fun showMessage(message: String) {
        IxdenexDialogUtils.alertWithCallbacks(this, null, message, null, null)
    }

    /**
     * The analytics event is tracked before the request, so each press is counted whether or not
     * permission is granted.
     */
    private fun requestStoragePermission() {
        Analytics.getEventTrackers()
            .track(TextEditingEvent.TemplateEditorPressNext)
        permissionHandler.requestPermissions(
            object : PermissionResultListener {
                override fun onGranted() {
                    navigateToExport()
                }

                // Only a grant continues to export; rejection or failure ends the flow here.
                override fun onRejected() = Unit
                override fun onFailure(e: BaseDomainException) = Unit
            }
        )
    }

    private fun navigateToExport() {
        // Playback is paused, not by the user, before the export screen replaces the editor
        // content.
        viewModel.previewManager.handle(PlayerAction.Pause(byUser = false))
        editorNavigator.navigateTo(TemplateEditorNavigator.Action.ToExport)
    }

    private fun handleStateChange(
        oldState: EditorToolbar,
        newState: EditorToolbar
    ) {
        // Maps each toolbar transition to player commands. DisabledToolbarState to EditTab
        // releases the player. Entering the suppressed or disabled states pauses playback and
        // seeks to zero. SuppressedToolbarState to EditorTab releases the player. Every other
        // transition leaves playback alone.
        when (newState) {
            is EditorToolbar.EditTab -> {
                if (oldState is EditorToolbar.DisabledToolbarState) {
                    viewModel.previewManager.handle(PlayerAction.Release)
                }
            }
            is EditorToolbar.SuppressedToolbarState,
            is EditorToolbar.DisabledToolbarState -> {
                viewModel.previewManager.handle(PlayerAction.Pause(true))
                viewModel.previewManager.handle(PlayerAction.Seek(Duration.ZERO, false))
            }
            else -> {
                if (oldState is EditorToolbar.SuppressedToolbarState &&
                    newState is EditorToolbar.EditorTab
                ) {
                    viewModel.previewManager.handle(PlayerAction.Release)
                }
            }
        }
    }

    private fun onExitEditor() {
        // Pauses playback while the quit dialog is shown; dismissing the dialog resumes playback
        // with the matching Play command.
        viewModel.previewManager.handle(PlayerAction.Pause(false, true))
        QuitEditorDialog.newInstance(resources)
            .apply {
                setOnDismiss {
                    viewModel.previewManager.handle(PlayerAction.Play(false, true))
                }
                setOnPrimaryAction {
                    // Confirming returns up the task to EditorTemplateActivity instead of only
                    // finishing this screen.
                    navigateUpTo(Intent(this@TemplateEditorActivity, EditorTemplateActivity::class.java))
                }
            }
            .showIfNeeded(supportFragmentManager)
    }
}
