/*
 * Runs the final posting step after template editing, where the user writes a caption, chooses
 * privacy, gallery saving, categories and channels, and then posts. Tapping post asks
 * exportViewModel to export, and its uiEvents answer with ExportReady, after which submitCaption
 * builds an UploadTemplatePayload and hands it to the activity-scoped editorViewModel. The
 * editor's uiEvents then report Exporting progress, shown in a ProgressDialog, then Completed,
 * which restarts the landing activity, or Failed, which shows an error dialog that returns to the
 * editor. Focus on the caption field switches an editing mode that swaps toolbars and status-bar
 * icon style, and a 500-character limit gates posting and saving. Hashtag and mention suggestions
 * from SuggestionInputViewModel fill a RecyclerView adapter, and a pick replaces the partial token
 * at the end of the caption.
 */
package com.ixdenex.android.app.ui.screen.template.export

import android.app.ProgressDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.core.view.WindowCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.TemplatePostedEvent
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setSafeOnClickListener
import com.ixdenex.android.app.ui.common.util.getTextString
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.screen.camera.SuggestionInputViewModel
import com.ixdenex.android.app.ui.screen.channels.export.ChannelsExportActivity
import com.ixdenex.android.app.ui.screen.feed.category.CategoryBundle
import com.ixdenex.android.app.ui.screen.feed.category.ChooseIxdenexCategoryFragment
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.app.ui.screen.save.SaveIxdenexPresenter
import com.ixdenex.android.app.ui.screen.template.TemplateEditorNavigator
import com.ixdenex.android.app.ui.screen.template.editor.TemplateEditorActivity
import com.ixdenex.android.app.ui.screen.template.editor.TemplateEditorViewModel
import com.ixdenex.android.app.ui.screen.template.editor.ExportState as TemplateExportState
import com.ixdenex.android.app.ui.screen.template.editor.managers.PlayerAction
import com.ixdenex.android.app.ui.screen.template.export.thumbnailchooser.ThumbnailAction
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.app.util.launchAndCollectIn
import com.ixdenex.android.app.util.ui.addBackPressedCallback
import com.ixdenex.android.app.util.ui.setKeyboardVisibilityCallback
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.mvvm.GlobalEventBus
import dagger.hilt.android.AndroidEntryPoint
import analytics.Analytics
import app.event2.OneTimeEventObserver as EventObserver
import app.analytics.events.IxdenexEvent
import app.analytics.events.VideoThumbnailEvent
import java.time.Instant
import app.analytics2.TextEditingEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.search.SearchResultsAdapter
import app.ui.binding.TemplateExportBinding
import social.nav.SocialNavigator
import app.user.currentUserId

@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class TemplateExportFragment : Hilt_TemplateExportFragment<TemplateExportBinding>() {
    companion object {
        /**
         * Caption limit in characters. The counter shows the remainder, so 480 typed characters
         * read 20 and 510 read -10.
         */
        private const val DEFAULT_CAPTION_LIMIT = 500
    }

    /**
     * Lets the base class inflate this screen's layout binding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> TemplateExportBinding
        get() = { inflater, container, attach ->
            TemplateExportBinding.inflate(inflater, container, attach)
        }
    // The binding for this screen's helper classes (the base class keeps it protected).
    internal val exportBinding: TemplateExportBinding get() = binding
    /**
     * Activity-scoped, so this fragment shares one instance with the activity and its other
     * fragments, including the thumbnail, preview and export managers.
     */
    private val editorViewModel: TemplateEditorViewModel by activityViewModels()
    internal val suggestionViewModel: SuggestionInputViewModel by viewModels()
    internal val exportViewModel: TemplateExportViewModel by viewModels()
    /**
     * Assigned in initView. The hashtag and user observers read it, so they must be registered
     * after initView runs.
     */
    internal lateinit var adapter: SearchResultsAdapter
    internal var caption: String = ""
    /**
     * Keeps one dialog so that repeated progress updates change its message instead of opening a
     * new dialog.
     */
    private var progressDialog: ProgressDialog? = null
    private var captionSubmitted: Boolean = false
    /**
     * Epoch milliseconds when caption editing began. It is null outside editing, so each editing
     * session reports its duration once.
     */
    private var editStartTime: Long? = null
    /**
     * Registered during construction, because activity-result launchers must be registered before
     * the fragment starts. A null result from the channel screen leaves the current selection
     * unchanged.
     */
    private val channelExportLauncher =
        registerForActivityResult(
            ChannelsExportActivity.ChannelExportContract()
        ) {
            if (it != null) {
                exportViewModel.setSelectedChannels(it.selectedChannels, it.unselectedChannels)
            }
        }
    /**
     * Switches between caption editing (isEditing true) and normal layout. It is called from the
     * caption field's focus listener, so any focus change passes through here.
     */
    private fun changeMode(isEditing: Boolean) {
        with(binding) {
            toolbar.visibility = if (isEditing) View.GONE else View.VISIBLE
            textToolbar.visibility = if (isEditing) View.VISIBLE else View.GONE
            tvEditCover.visibility =
                if (isEditing) View.GONE else View.VISIBLE
            // While editing, this sets the done button to enabled = false. On leaving editing it
            // becomes true here and is then recalculated below.
            doneButton.isEnabled = !isEditing
            appBar.backgroundTintList =
                if (isEditing) ColorStateList.valueOf(Color.WHITE) else ColorStateList.valueOf(
                    Color.BLACK
                )
            editingOverlay.visibility = if (isEditing) View.VISIBLE else View.GONE
            if (isEditing) {
                Analytics.getEventTrackers().track(TextEditingEvent.EnterDescriptionText)
                editStartTime = Instant.now().toEpochMilli()
                // While editing, tapping the cover does nothing. The listener is installed again
                // when editing ends.
                imageThumbnail.setOnClickListener(null)
            } else {
                // canSaveCaption reads doneButton.isEnabled, which was just set to true above.
                // When leaving editing, the result therefore comes down to the length check alone.
                doneButton.isEnabled = canSaveCaption()
                // The overlay applies the caption on tap, so it is only enabled while the text
                // fits the limit.
                editingOverlay.isEnabled = isCaptionWithinLimit()
                // Requires the host to be a TemplateEditorActivity, otherwise the cast throws
                // ClassCastException. The preview is stopped before the thumbnail chooser opens.
                imageThumbnail.setSafeOnClickListener {
                    DeviceUtils.hideKeyboard(fieldCaption)
                    Analytics.getEventTrackers().track(VideoThumbnailEvent.Edit(currentUserId()))
                    mediaPreview.onStop()
                    (requireActivity() as TemplateEditorActivity).editorNavigator.navigateTo(
                        TemplateEditorNavigator.Action.ToThumbnailChooser
                    )
                }
                // Example: editing began at 1,000 ms and ended at 4,500 ms, so 3,500 ms is
                // reported. Clearing the value afterwards stops a second report.
                editStartTime?.let {
                    val time = Instant.now().toEpochMilli() - it
                    Analytics.getEventTrackers().track(TextEditingEvent.DescriptionEditingTime(time))
                }
                editStartTime = null
            }
            // True asks for dark status-bar icons to suit the white app bar set while editing.
            // False suits the black bar.
            activity?.window?.let {
                WindowCompat.getInsetsController(it, it.decorView).isAppearanceLightStatusBars = isEditing
            }
        }
    }

    /**
     * Only a dialog that is showing gets dismissed. The reference is kept, but because isShowing
     * is then false, the next showProgressDialog creates a new dialog.
     */
    override fun dismissProgressDialog() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    /**
     * Called only after the export view model reports ExportReady. Captions over the limit disable
     * the post action and stop here without exporting.
     */
    private fun submitCaption() {
        with(binding) {
            if (fieldCaption.length() > DEFAULT_CAPTION_LIMIT) {
                tvActionPost.isEnabled = false
                return
            }
            DeviceUtils.hideKeyboard(fieldCaption)
            captionSubmitted = true
            // The preview range runs from the thumbnail manager's startOffset to the full
            // videoDuration. The other fields come from the export view model's current state.
            editorViewModel.export(
                UploadTemplatePayload(
                    saveToGallery = exportViewModel.getExportState().saveToLocal,
                    isPrivate = exportViewModel.getExportState().isPrivate,
                    caption = fieldCaption.getTextString(),
                    previewStartMs = editorViewModel.thumbnailManager.startOffset,
                    previewEndMs = editorViewModel.thumbnailManager.videoDuration,
                    categories = exportViewModel.getExportState().selectedCategories,
                    channels = exportViewModel.getExportState().selectedChannels
                )
            )
            // Controls stay locked while the export runs. The error handler and later export
            // events turn them back on.
            setControlsEnabled(false)
        }
    }

    /**
     * Locks or unlocks every input on the screen together. A disabled post action is also dimmed
     * to half opacity.
     */
    internal fun setControlsEnabled(enabled: Boolean) {
        with(binding) {
            tvActionPost.isEnabled = enabled
            tvActionPost.alpha = if (enabled) 1f else 0.5f
            fieldCaption.isEnabled = enabled
            saveGalleryPanel.isEnabled = enabled
            privacyPanel.isEnabled = enabled
            actionHashtag.isEnabled = enabled
            actionMention.isEnabled = enabled
            saveGalleryTick.isEnabled = enabled
            privacySelector.isEnabled = enabled
            channelSelector.isEnabled = enabled
        }
    }

    /**
     * True when the trimmed caption differs from the stored one, or the done button is already
     * enabled, and the text fits the limit. Example: stored "hi" and field "hi " trim to equal
     * strings, so the result depends on the done button's state.
     */
    internal fun canSaveCaption() =
        (exportViewModel.caption.trim() != binding.fieldCaption.text.toString().trim() ||
            binding.doneButton.isEnabled) &&
            binding.fieldCaption.getTextString().length <= DEFAULT_CAPTION_LIMIT

    internal fun isCaptionWithinLimit() =
        binding.fieldCaption.getTextString().length <= DEFAULT_CAPTION_LIMIT

    /**
     * Wires all views, listeners and the suggestion adapter. It runs once per view from
     * onViewCreated.
     */
    @OptIn(ExperimentalLayoutApi::class)
    private fun initView() {
        editorViewModel.thumbnailManager.thumbnailPathFlow.launchAndCollectIn(viewLifecycleOwner) {
        }
        editorViewModel.thumbnailManager.thumbnailVideoFlow.launchAndCollectIn(viewLifecycleOwner) {
        }
        exportViewModel.uiState.launchAndCollectIn(viewLifecycleOwner) {
        }
        with(binding) {
            // With consumeWindowInsets false, the insets are not consumed here, so other views
            // still receive them.
            composeView.apply {
                consumeWindowInsets = false
                setContent(ComposableSingletonsTemplateExportFragment.windowInsetsPaddingBox)
            }
            bottomSpace.apply {
                consumeWindowInsets = false
                setContent(ComposableSingletonsTemplateExportFragment.navigationBarsSpaceBox)
            }
            // The preview plays muted and follows this fragment's lifecycle.
            mediaPreview.apply {
                muted = true
                resizeMode = 4
                lifecycle = this@TemplateExportFragment.lifecycle
            }
            // Sets the initial counter before any typing. Null text counts as zero.
            wordCount.text = "${DEFAULT_CAPTION_LIMIT - (fieldCaption.text?.length ?: 0)}"
            fieldCaption.apply {
                // Turning horizontal scrolling off lets the caption wrap. The raw input type sets
                // a text keyboard that capitalizes sentences.
                setHorizontallyScrolling(false)
                setRawInputType(
                    android.text.InputType.TYPE_CLASS_TEXT
                        or android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                )
                // Focus drives the editing mode. Losing focus also hides the keyboard and the
                // suggestion list. INVISIBLE keeps the counter's space in the layout.
                setOnFocusChangeListener { _, hasFocus ->
                    changeMode(hasFocus)
                    wordCount.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
                    if (!hasFocus) {
                        DeviceUtils.hideKeyboard(fieldCaption)
                        listSuggestion.makeGone()
                    }
                }
                addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                        // Only ever enables the post action, and only while the field is enabled
                        // and within the limit. Disabling over-long captions happens in
                        // submitCaption. Example: 501 characters show -1 and leave the post state
                        // as it was.
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            wordCount.text = "${DEFAULT_CAPTION_LIMIT - (s?.length ?: 0)}"
                            if (fieldCaption.isEnabled && (s?.length ?: 0) <= DEFAULT_CAPTION_LIMIT) {
                                tvActionPost.isEnabled = true
                            }
                        }

                        override fun afterTextChanged(s: Editable?) = Unit
                    }
                )
            }
            toolbar.setNavigationOnClickListener {
                DeviceUtils.hideKeyboard(fieldCaption)
                navigateBackToEditor()
            }
            // Both the done button and the overlay store the trimmed text and clear focus.
            // Clearing focus leaves editing mode through the focus listener.
            doneButton.setOnClickListener {
                applyCaptionText(fieldCaption.getTextString().trim())
            }
            editingOverlay.setOnClickListener {
                applyCaptionText(fieldCaption.getTextString().trim())
            }
            captionPanel.setOnClickListener {
                if (fieldCaption.isEnabled) {
                    fieldCaption.requestFocus()
                    DeviceUtils.showKeyboard(fieldCaption)
                }
            }
            // Returning false lets the container keep its normal touch handling. Focus and
            // keyboard are requested only on ACTION_UP and only when the field is enabled.
            captionContainer.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    if (event?.action == MotionEvent.ACTION_UP && fieldCaption.isEnabled) {
                        fieldCaption.requestFocus()
                        DeviceUtils.showKeyboard(fieldCaption)
                    }
                    return false
                }
            })
            wordCount.clearFocus()
            // Appends at the end of the text, not at the cursor position. The same holds for the
            // mention button below.
            actionHashtag.setSafeOnClickListener {
                fieldCaption.requestFocus()
                fieldCaption.text.append("#")
            }
            actionMention.setSafeOnClickListener {
                fieldCaption.requestFocus()
                fieldCaption.text.append("@")
            }
            // Sends the inverse of the tick's current selected state to the view model. The tick's
            // own state is not changed here.
            saveGalleryTick.setOnClickListener {
                Analytics.getEventTrackers().track(IxdenexEvent.PostIxdenexToggleSaveLocalEvent)
                DeviceUtils.hideKeyboard(fieldCaption)
                val selected = (saveGalleryTick.isSelected.not())
                exportViewModel.setSaveToLocal(selected)
            }
            // Each tap inflates and shows a new popup. Analytics are tracked only when private is
            // chosen.
            privacySelector.setOnClickListener { view ->
                createPrivacyPopup(view).setOnMenuItemClickListener { item ->
                    when (item?.itemId) {
                        R.id.privacy_selection_public -> exportViewModel.setPrivate(false)
                        R.id.privacy_selection_private -> {
                            exportViewModel.setPrivate(true)
                            Analytics.getEventTrackers().track(IxdenexEvent.PostIxdenexTogglePrivateEvent)
                            DeviceUtils.hideKeyboard(fieldCaption)
                        }
                    }
                    false
                }
            }

            // Guests are sent to the social landing screen instead. Logged-in users open channel
            // selection with copies of both channel lists.
            channelSelector.setSafeOnClickListener {
                if (isUserLoggedIn()) {
                    channelExportLauncher.launch(
                        ChannelsExportActivity.ChannelExportBundle(
                            ArrayList(exportViewModel.getExportState().selectedChannels),
                            ArrayList(exportViewModel.getExportState().unselectedChannels)
                        )
                    )
                } else {
                    SocialNavigator.openSocialLandingFromFragment(this@TemplateExportFragment)
                }
            }
            // The chooser starts from the current categories, and its callback writes the new
            // selection back to the view model.
            panelVideoCategory.setSafeOnClickListener {
                ChooseIxdenexCategoryFragment.show(childFragmentManager, CategoryBundle(exportViewModel.getExportState().selectedCategories)) {
                    exportViewModel.setSelectedCategories(it)
                }
            }
            root.setOnClickListener {
                DeviceUtils.hideKeyboard(fieldCaption)
            }
            // Posting goes through the export view model first. Its uiEvents decide whether the
            // upload proceeds.
            tvActionPost.setSafeOnClickListener {
                exportViewModel.export()
            }
        }
        // After any pick, the search state and filter are reset to NONE and the list is hidden, so
        // old suggestions stop showing.
        adapter = SearchResultsAdapter().apply {
            listener = object : SearchResultsAdapter.SearchActionListener {
                override fun onHashtagSelected(hashtag: Hashtag) {
                    insertHashtagText(hashtag)
                    suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.NONE
                    adapter.filter = SaveIxdenexPresenter.Search.NONE
                    adapter.notifyDataSetChanged()
                    binding.listSuggestion.makeGone()
                }

                override fun onUserSelected(user: User) {
                    insertMentionText(user)
                    suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.NONE
                    adapter.filter = SaveIxdenexPresenter.Search.NONE
                    adapter.notifyDataSetChanged()
                    binding.listSuggestion.makeGone()
                }
            }
        }
        binding.listSuggestion.apply {
            adapter = this@TemplateExportFragment.adapter
            layoutManager = LinearLayoutManager(this@TemplateExportFragment.context, RecyclerView.VERTICAL, false)
        }
    }

    /**
     * Shared by the toolbar, back press and the failure dialog. It closes the progress dialog and
     * cancels thumbnail editing before popping this screen.
     */
    private fun navigateBackToEditor() {
        dismissProgressDialog()
        editorViewModel.thumbnailManager.handleEditAction(ThumbnailAction.Cancel)
        (requireActivity() as TemplateEditorActivity).editorNavigator.popTemplateScreen()
    }

    /**
     * Clearing focus triggers the focus listener, which ends editing mode and reports the editing
     * time.
     */
    private fun applyCaptionText(captionText: String) {
        exportViewModel.caption = captionText
        binding.fieldCaption.clearFocus()
    }

    /**
     * True when posting is enabled, or when it is disabled only because the text is over the
     * limit. Example: during an export the controls are locked at 100 characters, so this is false
     * and suggestions are ignored.
     */
    internal fun isCaptionEditable(): Boolean {
        return binding.tvActionPost.isEnabled ||
            !binding.tvActionPost.isEnabled && binding.fieldCaption.text.length > DEFAULT_CAPTION_LIMIT
    }

    /**
     * When a dialog is already showing, only its text changes. Example: message "X" with progress
     * 42 becomes "X... 42%". A new dialog shows the message without a percentage.
     */
    private fun showProgressDialog(
        title: String? = null,
        message: String? = null,
        indeterminate: Boolean = true,
        cancelable: Boolean = true,
        progress: Int? = null
    ) {
        if (progressDialog?.isShowing == true) {
            progressDialog?.setMessage("$message... $progress%")
        } else {
            progressDialog = ProgressDialog.show(
                ContextThemeWrapper(
                    requireContext(),
                    R.style.NewIxdenexTheme_AlertDialog
                ),
                title,
                message,
                indeterminate,
                cancelable
            )

            // With neither a title nor a message, the dialog shows a transparent background with
            // the custom loading layout.
            if (title == null && message == null) {
                progressDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
                progressDialog?.setContentView(R.layout.dialog_loading)
            }
        }
        // Progress is applied on every call where it is given, whether the dialog is new or
        // reused.
        progress?.run {
            progressDialog?.progress = this
        }
    }

    /**
     * The menu is shown before it is returned, and the caller attaches the item listener
     * afterwards.
     */
    private fun createPrivacyPopup(anchor: View): PopupMenu {
        val privacyPopup = PopupMenu(requireContext(), anchor)
        val inflater = privacyPopup.menuInflater
        inflater.inflate(R.menu.privacy_selection_menu, privacyPopup.menu)
        privacyPopup.show()
        return privacyPopup
    }

    /**
     * Deletes everything after the last '#' in the caption and appends the chosen name plus a
     * space. Example: "hi #fo" becomes "hi #" and then "hi #food ". With no '#', lastIndexOf gives
     * -1, so start is 0 and the whole caption is replaced.
     */
    private fun insertHashtagText(hashtag: Hashtag) {
        val captionField = binding.fieldCaption
        captionField.text
            .run {
                val text = this.toString()
                val start = text.lastIndexOf("#") + 1
                val end = text.length
                this.delete(start, end)
                this.append(hashtag.name + " ")
            }
    }

    private fun insertMentionText(user: User) {
        val captionField = binding.fieldCaption
        captionField.text
            .run {
                val text = this.toString()
                val start = text.lastIndexOf("@") + 1
                val end = text.length
                this.delete(start, end)
                this.append(user.username + " ")
            }
    }

    /**
     * Restores dark status-bar icons and clears the suggestion LiveData, so any later observer
     * does not receive old results. It also releases the preview player.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.let {
            WindowCompat.getInsetsController(it, it.decorView).isAppearanceLightStatusBars = true
        }
        suggestionViewModel.run {
            hashtags.value = null
            users.value = null
        }
        editorViewModel.previewManager.handle(PlayerAction.Release)
    }

    override fun onPause() {
        // Clearing focus before pausing ends editing mode, which reports the editing time and
        // hides the keyboard.
        binding.fieldCaption.clearFocus()
        super.onPause()
    }

    /**
     * Runs on every resume: it sets the status-bar style for the black app bar, installs the
     * keyboard and back-press callbacks, and requests a low-resolution preview from the editing
     * folder.
     */
    override fun onResume() {
        super.onResume()
        activity?.window?.let {
            WindowCompat.getInsetsController(it, it.decorView).isAppearanceLightStatusBars = false
        }
        binding.root.setKeyboardVisibilityCallback(keyboardCallback)
        addBackPressedCallback {
            navigateBackToEditor()
        }
        editorViewModel.thumbnailManager.handleEditAction(
            ThumbnailAction.GenerateLowResPreview(editorViewModel.editingFolder)
        )
    }

    /**
     * When the keyboard hides, the caption loses focus, which ends editing mode.
     */
    private val keyboardCallback: (Boolean) -> Unit = { hasFocus: Boolean ->
        if (!hasFocus) {
            binding.fieldCaption.clearFocus()
        }
    }

    /**
     * initView must run before the observers, because the suggestion observers use the lateinit
     * adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeFromViewModels()
    }

    private fun observeFromViewModels() {
        // One-time events. Every event except ExportStarted re-enables the controls.
        exportViewModel.uiEvents.observe(viewLifecycleOwner, EventObserver<TemplateExportEvent> {
            setControlsEnabled(it !is TemplateExportEvent.ExportStarted)
            when (it) {
                TemplateExportEvent.EmailNotVerified -> SocialNavigator.openSocialLandingFromFragment(
                    this@TemplateExportFragment
                )
                TemplateExportEvent.ExportBlocked -> {
                    SocialNavigator.openSharedFragmentsFromFragment(this@TemplateExportFragment)
                }

                // The thumbnail edit is cancelled and the preview stopped before the payload is
                // built and sent.
                TemplateExportEvent.ExportReady -> {
                    editorViewModel.thumbnailManager.handleEditAction(ThumbnailAction.Cancel)
                    binding.mediaPreview.onStop()
                    submitCaption()
                }

                else -> Unit
            }
        })
        // Any export error unlocks the controls and passes the throwable to the common error
        // handling.
        connectErrorEventFrom(exportViewModel) { throwable, _ ->
            setControlsEnabled(true)
            this@TemplateExportFragment.handleCommonErrors(throwable)
        }
        // Observed with the fragment itself as the owner, so it follows the fragment's lifecycle
        // rather than the view's.
        editorViewModel.uiEvents.observe(this, EventObserver<TemplateExportState> {
            when (it) {
                TemplateExportState.Completed -> {
                    dismissProgressDialog()
                    // CLEAR_TOP removes the activities above an existing landing instance. This
                    // activity then finishes, and TemplatePostedEvent is posted on the global bus.
                    val navIntent = Intent(requireContext(), MainLandingActivity::class.java)
                    navIntent.putExtra("tab", 0)
                    navIntent.putExtra("action", "clear")
                    navIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(navIntent)
                    requireActivity().finish()
                    GlobalEventBus.post(TemplatePostedEvent)
                }

                // Confirming the error dialog returns to the editor.
                TemplateExportState.Failed -> {
                    CommonDialog.create(
                        title = getString(R.string.label_error),
                        message = getString(R.string.message_error_local),
                        primaryAction = getString(R.string.label_ok)
                    ).apply {
                        setOnPrimaryAction {
                            navigateBackToEditor()
                        }
                    }.showIfNeeded(childFragmentManager)
                }

                is TemplateExportState.Exporting -> {
                    // A null progress closes the dialog. Any other value shows a determinate
                    // dialog that cannot be cancelled.
                    val progress = it.progress
                    timber.log.Timber.Forest.d("Template exporting: $progress")
                    when {
                        progress == null -> {
                            dismissProgressDialog()
                        }

                        else -> {
                            showProgressDialog(
                                message = getString(R.string.message_processing),
                                indeterminate = false,
                                cancelable = false,
                                progress = progress
                            )
                        }
                    }
                }

                else -> Unit
            }
        })

        with(suggestionViewModel) {
            hashtags.observe(
                viewLifecycleOwner
            ) {
                // Results are used only when non-empty and while the caption is editable, so the
                // nulls written in onDestroy are skipped.
                if (!it.isNullOrEmpty() && isCaptionEditable()) {
                    adapter.apply {
                        filter = SaveIxdenexPresenter.Search.HASHTAG
                        hashtagList.clear()
                        hashtagList.addAll(it)
                        notifyDataSetChanged()
                    }
                }
            }

            users.observe(viewLifecycleOwner) {
                if (!it.isNullOrEmpty() && isCaptionEditable()) {
                    adapter.apply {
                        filter = SaveIxdenexPresenter.Search.MENTION
                        mentionList.clear()
                        mentionList.addAll(it)
                        notifyDataSetChanged()
                    }
                }
            }

            // getContentIfNotHandled returns each state once. This observer only shows the list;
            // hiding happens on suggestion picks and when focus is lost.
            searchStateLiveData.observe(viewLifecycleOwner) { event ->
                when (event.getContentIfNotHandled()) {
                    SuggestionInputViewModel.SearchState.HASHTAG,
                    SuggestionInputViewModel.SearchState.MENTION -> {
                        lifecycleScope.launch(Dispatchers.Main) {
                            binding.listSuggestion.visibility = View.VISIBLE
                        }
                    }

                    else -> Unit
                }
            }
        }
    }
}
