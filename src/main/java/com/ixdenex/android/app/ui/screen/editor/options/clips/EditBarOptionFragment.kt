/*
 * Hosts the editor's bottom controls: a clip list view and a Compose edit bar, both wired to
 * managers held by the activity-scoped EditorViewModel. Adding clips goes through a destination
 * chooser and then an activity-result contract, and the list it returns is handed to the clips
 * manager. While the view is at least STARTED, text and sticker events are collected to open an
 * edit dialog or a sticker sheet. Text confirmed in the dialog is applied back through the text
 * manager and selects the Text tool.
 */
package com.ixdenex.android.app.ui.screen.editor.options.clips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.analytics.DebugAnalytics
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.screen.editor.EditorActivity
import com.ixdenex.android.app.ui.screen.editor.EditorViewModel
import com.ixdenex.android.app.ui.screen.editor.manager.clips.ClipAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextEvent
import com.ixdenex.android.app.ui.screen.editor.options.EditBar
import com.ixdenex.android.app.ui.screen.editor.options.text.EditorEditTextDialog
import com.ixdenex.android.app.ui.screen.editor.sticker.StickerListBottomSheetFragment
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsCTA
import com.ixdenex.android.databinding.FragmentEditBarOptionBinding
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.MediaSelection
import com.ixdenex.android.domain.entity.editor.TextInfo2
import com.ixdenex.android.domain.entity.editor.toDraftModel
import com.ixdenex.android.editor.domainEditor.text.TextEditAction
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import com.ixdenex.android.app.ui.screen.editor.options.clips.add.AddClipsContractData
import com.ixdenex.android.app.ui.screen.editor.options.clips.add.SelectClipsContract
import editor.toolbar.EditorTool

class EditBarOptionFragment : BaseMVVMFragment<FragmentEditBarOptionBinding>() {

    /**
     * activityViewModels gives this fragment the same EditorViewModel instance as its activity, so
     * every manager reached here is shared with the rest of the editor.
     */
    private val viewModelDelegate: EditorViewModel by activityViewModels()

    /**
     * Registered in a property initializer, before the fragment is created, as
     * registerForActivityResult requires; it is only launched later from the chooser callback.
     */
    private val addClipsLauncher =
        registerForActivityResult(
            SelectClipsContract()
        ) { result ->
            onAddClipsResult(result)
        }

    /**
     * A null result applies nothing. Otherwise the returned list is sent as ReplaceClips in
     * viewModelScope, so the trigger is not cancelled when this fragment's view goes away.
     */
    private fun onAddClipsResult(result: List<Clip>?) {
        result ?: return
        editorViewModel.viewModelScope.launch {
            editorViewModel.clipsManager.trigger(ClipAction.ReplaceClips(result))
        }
    }

    private val editorViewModel get() = viewModelDelegate

    private fun showSelectClipsCta() {
        SelectClipsCTA.show(
            childFragmentManager,
            object : SelectClipsCTA.SelectClipsListener {
                // The current clip count and whether any clip is a video travel with the chosen
                // destination; for example, three clips including one video gives
                // MediaSelection(3, true).
                override fun onDestinationSelected(destination: SelectClipsCTA.Destination) {
                    val hasVideo = editorViewModel.clipsManager.clips.any {
                        it.isVideo()
                    }
                    val count = editorViewModel.clipsManager.clips.size
                    val mediaSelection = MediaSelection(count, hasVideo)
                    addClipsLauncher.launch(
                        AddClipsContractData(
                            mediaSelection = mediaSelection,
                            destination = destination
                        )
                    )
                }

                // Dismissing the chooser without a choice does nothing.
                override fun onDismissed(value: Boolean) {
                }
            }
        )
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEditBarOptionBinding
        get() = FragmentEditBarOptionBinding::inflate

    private fun showStickerList() {
        // The tag check keeps a repeated event from stacking a second sheet. showNow commits
        // synchronously, so the tag can be found right away when the next event arrives.
        if (childFragmentManager.findFragmentByTag("Stickers") == null) {
            StickerListBottomSheetFragment().showNow(childFragmentManager, "Stickers")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be an EditorActivity with a non-null navController, or the cast or the !!
        // throws here. Dismissing a balloon pauses the preview, and the add-clips action opens the
        // chooser.
        binding.clipListOption.init(
            clipsManager = editorViewModel.clipsManager,
            editClipManager = editorViewModel.editClipManager,
            lifecycleOwner = viewLifecycleOwner,
            exceptionHandler = editorViewModel.coroutineConfig,
            navController = (requireActivity() as EditorActivity).navController!!,
            scope = editorViewModel.scope,
            onBalloonDismissed = {
                editorViewModel.previewManager.handleAction(PreviewAction.Pause())
            },
            onAddClips = {
                showSelectClipsCta()
            }
        )

        // Work that the edit bar launches runs in viewModelScope, so it outlives this view, unlike
        // the collectors below.
        binding.editBarView.setContent {
            EditBar(
                musicManager = editorViewModel.musicManager,
                textManager = editorViewModel.textManager,
                stickerManager = editorViewModel.stickerManager,
                previewManager = editorViewModel.previewManager,
                scope = editorViewModel.viewModelScope,
                editorToolsNavigator = (requireActivity() as EditorActivity).toolsNavigator,
                onBackPressed = {
                    (requireActivity() as EditorActivity).launchOnExitEditor()
                }
            )
        }

        val textEvents = editorViewModel.textManager.events
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle stops collecting below STARTED and restarts when the view returns.
            // getContentIfNotHandled lets each event's content be taken once, so a restarted
            // collection does not reopen a dialog that was already shown.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                textEvents.collect {
                    when (val event = it.getContentIfNotHandled()) {
                        is TextEvent.ShowEditDialog -> {
                            EditorEditTextDialog.show(
                                childFragmentManager,
                                textInfo = event.textInfo
                            ).setTextEditListener(
                                object : EditorEditTextDialog.OnTextEditListener {
                                    override fun onDismissListener(info: TextInfo2) {
                                        // Blank text closes the dialog without applying any edit.
                                        if (info.text.isBlank()) {
                                            return
                                        }
                                        editorViewModel.viewModelScope.launch {
                                            // The steps run in order in one coroutine: the current
                                            // selection is cleared, the edited info starts a new
                                            // edit, the Text tool is selected, and then the edit
                                            // is tracked.
                                            editorViewModel.textManager.applyAction(TextEditAction.Deselect)
                                            editorViewModel.textManager.applyAction(
                                                TextEditAction.StartWithNewData(info)
                                            )
                                            editorViewModel.toolbarManager.selectTool(EditorTool.Text)
                                            DebugAnalytics.trackEditedText(info.toDraftModel())
                                        }
                                    }
                                }
                            )
                        }
                        else -> {
                            // No-op
                        }
                    }
                }
            }
        }

        val sticker = editorViewModel.stickerManager.showStickerEvent
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                sticker.collect {
                    // A null event, content already handled, or a false value is ignored; only
                    // true opens the sticker list.
                    if (it?.getContentIfNotHandled() == true) {
                        showStickerList()
                    }
                }
            }
        }
    }
}
