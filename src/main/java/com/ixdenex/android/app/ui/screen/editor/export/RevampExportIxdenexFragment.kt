/*
 * Runs the screen where an edited draft gets its caption, privacy, save-to-gallery, channel and
 * category settings before being posted or saved as a draft. onViewCreated wires the views,
 * several of them through helper classes that get this fragment, and then calls
 * observeFromViewModels. The export view model's states switch inputs and dialogs, and the
 * editor's export manager reports progress, errors and results; an export result leads to
 * startUpload, which builds an upload request from the screen's current selections.
 * selectedChannels, linkedChannels, categories and the caption field are the state shared by the
 * listeners, the export step and the upload request.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.widget.PopupMenu
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.editor.EditorVersion
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn as isLoggedIn
import com.ixdenex.android.app.ui.common.util.getTextString
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.gone
import com.ixdenex.android.app.ui.screen.camera.SuggestionInputViewModel
import com.ixdenex.android.app.ui.screen.camera.SuggestionInputViewModel.SearchState
import com.ixdenex.android.app.ui.screen.channels.export.ChannelsExportActivity
import com.ixdenex.android.app.ui.screen.editor.EditorActivity
import com.ixdenex.android.app.ui.screen.editor.EditorViewModel
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.thumbnail.ThumbnailChooserAction
import com.ixdenex.android.app.ui.screen.feed.category.CategoryBundle
import com.ixdenex.android.app.ui.screen.feed.category.ChooseIxdenexCategoryFragment
import com.ixdenex.android.app.ui.screen.feedback.RatingPromptHelper
import com.ixdenex.android.app.ui.screen.feedback.data.LMAction
import com.ixdenex.android.app.ui.screen.save.SaveIxdenexPresenter
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.app.util.launchAndCollectIn
import com.ixdenex.android.app.util.ui.setKeyboardVisibilityCallback
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.editor.api.editor.Quality
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.NewExportBinding
import analytics.Analytics
import analytics.AppEvent
import app.analytics.events.IxdenexEvent
import events.UploadEvent
import app.storage.DefaultFileManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.event2.OneTimeEventObserver as EventObserver
import app.event2.OneTimeEvent
import exporting.ExportOption
import exporting.ExportResult
import session.ExportSession
import app.ui.search.SearchResultsAdapter

@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class RevampExportIxdenexFragment :
    Hilt_RevampExportIxdenexFragment<NewExportBinding>() {
    companion object {
        private val TAG = javaClass.name
    }

    /**
     * Assigned in onViewCreated before observeFromViewModels runs, so the suggestion observers
     * that touch it never see it uninitialised.
     */
    internal lateinit var adapter: SearchResultsAdapter
    @Inject
    lateinit var fileMan: DefaultFileManager
    @Inject
    lateinit var uploadIxdenex: UploadIxdenexWorkerManager
    @Inject
    lateinit var ratingFlowHelper: RatingPromptHelper

    /**
     * Created lazily by showProgress and reused while it is showing; dismissProgress hides it, and
     * the next showProgress builds a fresh one.
     */
    private var exportProgressDialog: Dialog? = null

    /**
     * Scoped to the activity, so the draft, its metadata and the export, thumbnail, preview and
     * draft-saving managers are shared with the rest of EditorActivity; the other two view models
     * live only as long as this fragment.
     */
    private val editorViewModel: EditorViewModel by activityViewModels()
    internal val suggestionInputViewModel: SuggestionInputViewModel by viewModels()
    private val exportViewModel: ExportViewModel by viewModels()
    /**
     * Starts with the draft's channel, if any, and is replaced by each channel picker result;
     * startUpload passes it into the upload request.
     */
    private val selectedChannels = arrayListOf<UGChannel>()
    /**
     * Holds the channels the picker returned as unselected, so that the picker reopens with both
     * lists.
     */
    private val linkedChannels = arrayListOf<UGChannel>()
    /**
     * Read by dispatchSave, which writes the non-null names into the draft metadata, by
     * startUpload, and by the category chooser, which opens with the current list.
     */
    internal var categories: List<IxdenexCategory> = emptyList()
    internal var searchQuery: String = ""
    private var saving: Boolean = false
    /**
     * Sent both in the upload request and in the UploadStarted analytics event.
     */
    internal val editorVersion = EditorVersion.CLASSIC

    /**
     * Registered when the fragment is constructed, because activity result launchers have to be
     * registered before the fragment reaches STARTED.
     */
    private val channelsExportLauncher = registerForActivityResult(ChannelsExportActivity.ChannelExportContract()) {
        onChannelsExported(it)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> NewExportBinding get() = NewExportBinding::inflate

    // The binding for this screen's helper classes (the base class keeps it protected).
    internal val exportBinding: NewExportBinding get() = binding

    /**
     * Installed on the root in onResume; when the keyboard hides, clearing focus fires
     * onCaptionFocusChanged(false), which leaves caption mode.
     */
    private val keyboardCallback: (Boolean) -> Unit = {
        if (!it) {
            binding.fieldCaption.clearFocus()
        }
    }

    /**
     * Does nothing while the fragment has no activity; true gives dark status bar icons for the
     * white app bar of caption mode, false suits the black bar of the normal mode.
     */
    private fun setStatusBarLight(light: Boolean) {
        activity?.window?.let {
            val c = WindowCompat.getInsetsController(it, it.decorView)
            c.isAppearanceLightStatusBars = light
        }
    }

    /**
     * True whenever the post button is enabled, or, with it disabled, when the caption is longer
     * than 500 characters; the hashtag and mention observers show suggestions only while this
     * returns true.
     */
    internal fun isCaptionLimitExceeded(): Boolean {
        return binding.btnPost.isEnabled || (binding.btnPost.isEnabled.not() && binding.fieldCaption.text.length > 500)
    }

    /**
     * A call with no progress only makes sure the dialog is showing; a value such as 42 also sets
     * its text to "42%". The dialog cannot be cancelled, so only dismissProgress closes it.
     */
    internal fun showProgress(progress: Int? = null) {
        if (exportProgressDialog?.isShowing != true) {
            exportProgressDialog = Dialog(requireContext()).apply {
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                setContentView(R.layout.dialog_square)
                setCancelable(false)
                show()
            }
        }

        progress?.let {
            val progressView = exportProgressDialog?.findViewById<TextView>(R.id.txtProgress)
            progressView?.text = it.toString() + "%"
        }
    }

    /**
     * The popup is shown before the caller attaches its item listener, which
     * onPrivacyButtonClicked does right after.
     */
    private fun createPrivacyPopup(view: View): PopupMenu {
        val popup = PopupMenu(requireContext(), view)
        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.privacy_selection_menu, popup.menu)
        popup.show()

        return popup
    }

    /**
     * Replaces everything after the last '#' with the tag name and a space, e.g. "fun #da" with
     * hashtag "dance" becomes "fun #dance ". With no '#', lastIndexOf gives -1 and the whole
     * caption is replaced.
     */
    private fun insertHashtag(hashtag: Hashtag) {
        with(binding.fieldCaption.text) {
            val current = toString().lastIndexOf("#")
            val word = "${hashtag.name} "
            delete(current + 1, length)
            append(word)
        }
    }

    private fun insertMention(user: User) {
        with(binding.fieldCaption.text) {
            val current = toString().lastIndexOf("@")
            val word = "${user.username} "
            delete(current + 1, length)
            append(word)
        }
    }

    /**
     * Reads the gallery tick, the privacy selector and the caption at the moment the export result
     * arrives, not when Post was pressed. The privacy selector's selected state, which
     * onPrivacyItemSelected sets to true for private, goes in as the directPost argument.
     */
    private fun startUpload(coverClipPath: String, coverPath: String, selectedMusicVolume: String) {
        val saveToDevice = binding.galleryTick.isSelected
        val directPost = binding.privacySelector.isSelected
        val caption = binding.fieldCaption.text.toString()
        val uploadRequest = editorViewModel.buildUploadRequest(
            caption,
            directPost,
            saveToDevice,
            categories,
            selectedChannels,
            coverClipPath,
            coverPath,
            selectedMusicVolume,
            editorVersion
        )
        // lifecycleScope is cancelled when the fragment is destroyed, so the upload request is not
        // started after that.
        lifecycleScope.launch(Dispatchers.Main) {
            startUploadRequest(uploadRequest)
        }
    }

    private fun setPrivacyLabel(label: String) {
        binding.selectedPrivacyText.text = label
    }

    /**
     * Focused means editing the caption: white bar, dark status icons, a text-input title, no back
     * icon and a no-op navigation click, the Done action and the overlay shown, and the edit-cover
     * label hidden. Unfocused restores the black bar, the post title and a back arrow that leaves
     * for the editor.
     */
    internal fun setCaptionMode(focused: Boolean) {
        with(binding) {
            appBar.backgroundTintList = if (focused) ColorStateList.valueOf(Color.WHITE) else ColorStateList.valueOf(Color.BLACK)
            setStatusBarLight(focused)

            toolbar.title = getString(if (focused) R.string.label_text_input else R.string.label_post_ixdenex)
            toolbar.setTitleTextColor(ContextCompat.getColor(requireContext(), if (focused) R.color.black else R.color.white))
            if (focused) {
                toolbar.navigationIcon = null
                toolbar.setNavigationOnClickListener { onBackNoOp(it) }
            } else {
                toolbar.setNavigationIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_icon_control_arrow_left_black))
                toolbar.setNavigationOnClickListener { onNavigationClick(it) }
            }

            tvActionDone.isVisible = focused
            // canPost reads this flag, so the Done action's enabled state also counts as a reason
            // to allow posting.
            tvActionDone.isEnabled = !focused
            viewOverlay.isVisible = focused
            // The overlay submits the caption when tapped, so it accepts taps only while the
            // caption is at most 500 characters.
            viewOverlay.isEnabled = isCaptionWithinLimit()
            txtEditCover.isVisible = !focused
        }
    }

    private fun onNavigationClick(view: View) {
        exitToEditor()
    }

    /**
     * Keeps the dialog instance; showProgress replaces it only once it is no longer showing.
     */
    internal fun dismissProgress() {
        if (exportProgressDialog?.isShowing == true) {
            exportProgressDialog?.dismiss()
        }
    }

    /**
     * Runs the export that produces the upload files, which observeFromViewModels then turns into
     * an upload.
     */
    private fun dispatchSave() {
        with(binding) {
            // A caption over 500 characters disables Post and stops here, before any export or
            // metadata change.
            if (fieldCaption.length() > 500) {
                btnPost.isEnabled = false
                return@with
            }

            DeviceUtils.hideKeyboard(fieldCaption)
            saving = true
            val draftMetadata = editorViewModel.metaDataManager
            // Categories with a null name are dropped, so e.g. [A, null-named, B] is stored as
            // ["A", "B"].
            val categoryNames = categories.filter {
                it.name != null
            }.map {
                it.name!!
            }
            draftMetadata.setCategories(categoryNames)

            // A non-null progress value is taken as an export already running, so a second call
            // does nothing.
            if (editorViewModel.exportManager.progress.value == null) {
                // log clip timing and user selected duration
                logClipTiming(editorViewModel.draft)

                val user = getCurrentUser()
                // Verified users get a high-quality preview, everyone else normal quality; with
                // the gallery tick set, the Multi preset also asks for a high-quality file.
                val previewQuality = if (user?.isVerified == true) {
                    Quality.HIGH_QUALITY
                } else {
                    Quality.NORMAL
                }

                val exportPreset = if (galleryTick.isSelected) {
                    ExportOption.Multi(Quality.HIGH_QUALITY, previewQuality)
                } else {
                    ExportOption.Thumbnail(previewQuality)
                }
                Analytics.getPerfTracers().startTrace(AppEvent.ExportProcess(isLoggedIn()))
                // The export is limited to the preview window chosen in the thumbnail manager; the
                // dialog is dismissed when the export job ends, whether it succeeded, failed or
                // was cancelled.
                editorViewModel.exportManager.export(
                    exportPreset,
                    editorViewModel.thumbnailManager.previewStartMs,
                    editorViewModel.thumbnailManager.previewEndMs
                ).invokeOnCompletion {
                    dismissProgress()
                }
                // Inputs stay disabled until an error handler or a later export state enables them
                // again.
                setInputsEnabled(false)
            }
        }
    }

    internal fun setInputsEnabled(enabled: Boolean) {
        with(binding) {
            fieldCaption.isEnabled = enabled
            saveGalleryPanel.isEnabled = enabled
            privacyPanel.isEnabled = enabled
            actionHashtag.isEnabled = enabled
            actionMention.isEnabled = enabled
            galleryTick.isEnabled = enabled
            privacySelector.isEnabled = enabled
            channelSelector.isEnabled = enabled
            btnPost.isEnabled = enabled
        }
    }

    /**
     * True when the trimmed caption differs from the last submitted text or the Done action is
     * enabled, and the caption has at most 500 characters. E.g. after submitting "hi", a field
     * holding "hi " counts as unchanged, so the result rests on the Done action.
     */
    internal fun canPost(): Boolean {
        return (exportViewModel.currentText.trim() != binding.fieldCaption.text.toString().trim() ||
            binding.tvActionDone.isEnabled) &&
            binding.fieldCaption.getTextString().length <= 500
    }

    internal fun isCaptionWithinLimit(): Boolean {
        return binding.fieldCaption.getTextString().length <= 500
    }

    /**
     * Adds a separating space only to a non-empty caption: "" with "#a" gives "#a", while "x" with
     * "#a" gives "x #a".
     */
    internal fun appendToCaption(caption: String) {
        with(binding.fieldCaption.text) {
            if (toString().isEmpty()) {
                append(caption)
            } else {
                append(" $caption")
            }
        }
    }

    /**
     * Sends one analytics event per clip whose media came from the API, then the upload-started
     * event, and leaves Crashlytics breadcrumbs.
     */
    private fun logClipTiming(draft: Draft) {
        for (clip in draft.clips(true)) {
            if (clip.media.source == Media.Source.API) {
                Analytics.getEventTrackers().track(UploadEvent.ApiClipUsed(clip, ExportSession.currentId()))
            }
        }

        Analytics.getEventTrackers().track(
            UploadEvent.UploadStarted(ExportSession.currentId(), isLoggedIn(), draft, editorVersion.value)
        )

        // Each clip's assigned duration is followed by '|', e.g. clips of 1000 and 2500 log
        // "1000|2500|".
        var value = ""
        draft.clips(true).forEach {
            value += "${it.assignedDuration}|"
        }

        FirebaseCrashlytics.getInstance().log("Clip timing : $value")
        FirebaseCrashlytics.getInstance().log("User selected duration : ${draft.duration}")
    }

    /**
     * Cancels any running export and thumbnail edit before popping back to the editor. The cast
     * throws if the host activity is not an EditorActivity.
     */
    private fun exitToEditor() {
        editorViewModel.exportManager.cancel()
        dismissProgress()
        editorViewModel.thumbnailManager.onEditAction(ThumbnailChooserAction.Cancel)
        (requireActivity() as EditorActivity).pageNavigator.popLastActionFragment()
    }

    private fun observeFromViewModels() {
        with(exportViewModel) {
            // Inputs are disabled while the state is Uploading or Failed and enabled for every
            // other state. Failed stops the media preview and runs dispatchSave, and Uploading
            // shows the progress dialog without a percentage.
            uiEvents.observe(viewLifecycleOwner, EventObserver<ExportState> {
                setInputsEnabled(
                    it !is ExportState.Uploading && it !is ExportState.Failed
                )

                if (it == ExportState.Idle) {
                    showProgressDialog()
                } else if (it == ExportState.Completed) {
                    dismissProgressDialog()
                } else if (it == ExportState.Failed) {
                    binding.mediaPreview.onStop()
                    dispatchSave()
                } else if (it == ExportState.Uploading) {
                    showProgress()
                }
            })

            // Any error reported by the export view model re-enables the inputs and closes the
            // progress dialog before the shared error handling runs.
            connectErrorEventFrom(this) { throwable, _ ->
                setInputsEnabled(true)
                dismissProgress()
                handleCommonErrors(throwable)
            }
        }

        with(editorViewModel) {
            // Collected with STARTED as the lifecycle state. Each value shows or updates the
            // dialog, and a null value only makes sure it is showing.
            exportManager.progress.launchAndCollectIn(
                viewLifecycleOwner, Lifecycle.State.STARTED
            ) {
                showProgress(it)
            }

            exportManager.error.launchAndCollectIn(
                viewLifecycleOwner, Lifecycle.State.STARTED
            ) {
                // A null error is ignored; otherwise the screen becomes editable again, as in the
                // view model error path.
                if (it != null) {
                    setInputsEnabled(true)
                    dismissProgress()
                    handleCommonErrors(it.throwable)
                }
            }

            exportManager.result.launchAndCollectIn(
                viewLifecycleOwner,
                Lifecycle.State.STARTED
            ) {
                // Only an upload file starts the upload. Other results are ignored here.
                when (val r = it?.exportResult) {
                    is ExportResult.Multi -> startUpload(r.uploadFilePath, r.gifPath, r.thumbnailPath)
                    is ExportResult.Thumbnail -> startUpload(r.filePath, r.gifPath, r.thumbnailPath)
                    else -> {}
                }
            }
        }
        with(suggestionInputViewModel) {
            // Null or empty lists, including the nulls set in onDestroy, leave the current
            // suggestions in place.
            hashtags.observe(viewLifecycleOwner) {
                if (!it.isNullOrEmpty()) {
                    if (isCaptionLimitExceeded()) {
                        binding.onHashtagSuggestions(it)
                    }
                }
            }

            users.observe(viewLifecycleOwner) {
                if (!it.isNullOrEmpty()) {
                    if (isCaptionLimitExceeded()) {
                        binding.onMentionSuggestions(it)
                    }
                }
            }

            // Only HASHTAG and MENTION states act here; the list is hidden on focus loss and after
            // a suggestion is picked.
            searchStateLiveData.observe(viewLifecycleOwner) {
                binding.onSearchStateChanged(it)
            }
        }
    }

    /**
     * Switches the shared adapter to hashtag mode and replaces its list. notifyDataSetChanged
     * rebinds every row because the whole list and the filter change together.
     */
    private fun NewExportBinding.onHashtagSuggestions(hashtags: List<Hashtag>) {
        adapter.apply {
            adapter.filter = SaveIxdenexPresenter.Search.HASHTAG
            adapter.hashtagList.clear()
            adapter.hashtagList.addAll(hashtags)
            notifyDataSetChanged()
        }
    }

    private fun NewExportBinding.onMentionSuggestions(users: List<User>) {
        adapter.apply {
            adapter.filter = SaveIxdenexPresenter.Search.MENTION
            adapter.mentionList.clear()
            adapter.mentionList.addAll(users)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Reads the state with peekContent rather than taking it, and sets visibility in a
     * main-dispatcher coroutine on the fragment's lifecycleScope.
     */
    private fun NewExportBinding.onSearchStateChanged(event: OneTimeEvent<SearchState>) {
        when (event.peekContent()) {
            SearchState.HASHTAG, SearchState.MENTION -> {
                lifecycleScope.launch(Dispatchers.Main) {
                    listSuggestion.visibility = View.VISIBLE
                }
            }

            else -> {}
        }
    }

    private fun NewExportBinding.onPrivacyButtonClicked(view: View) {
        createPrivacyPopup(view).apply {
            setOnMenuItemClickListener {
                onPrivacyItemSelected(it)
            }
        }
    }

    /**
     * Public clears the selector's selected state and private sets it; startUpload later reads
     * that state. Only the private choice is tracked and hides the keyboard.
     */
    private fun NewExportBinding.onPrivacyItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.privacy_selection_public -> {
                setPrivacyLabel(getString(R.string.label_privacy_public))
                privacySelector.isSelected = false
            }

            R.id.privacy_selection_private -> {
                setPrivacyLabel(getString(R.string.label_privacy_private))
                privacySelector.isSelected = true
                Analytics.getEventTrackers().track(IxdenexEvent.PostIxdenexTogglePrivateEvent)
                DeviceUtils.hideKeyboard(fieldCaption)
            }
        }

        return false
    }

    /**
     * Done and the overlay both store the trimmed caption through submitCaption.
     */
    private fun NewExportBinding.onDoneClicked(view: View) {
        submitCaption(fieldCaption.getTextString().trim().toString())
    }

    private fun NewExportBinding.onOverlayClicked(view: View) {
        submitCaption(fieldCaption.getTextString().trim().toString())
    }

    /**
     * INVISIBLE keeps the word count's layout space when it is hidden. Losing focus also hides the
     * keyboard and the suggestion list.
     */
    private fun NewExportBinding.onCaptionFocusChanged(view: View, focused: Boolean) {
        setCaptionMode(focused)
        wordCount.visibility = if (focused) View.VISIBLE else View.INVISIBLE
        if (!focused) {
            DeviceUtils.hideKeyboard(fieldCaption)
            listSuggestion.gone()
        }
    }

    /**
     * Flips the gallery tick, which dispatchSave uses to pick the Multi preset and startUpload
     * sends as the save-to-device flag.
     */
    private fun onPrivateToggled(viewBinding: NewExportBinding, view: View) {
        Analytics.getEventTrackers().track(IxdenexEvent.PostIxdenexToggleSaveLocalEvent)
        DeviceUtils.hideKeyboard(viewBinding.fieldCaption)
        viewBinding.galleryTick.isSelected = !viewBinding.galleryTick.isSelected
    }

    private fun onClearClick(view: View) {}

    private fun onBackNoOp(view: View) {}

    /**
     * currentText becomes the baseline that canPost compares against; clearing focus ends caption
     * mode through the focus listener.
     */
    private fun submitCaption(text: String) {
        exportViewModel.currentText = text
        binding.fieldCaption.clearFocus()
        editorViewModel.metaDataManager.setCaption(text)
    }

    /**
     * A null result keeps the earlier selection. Otherwise both lists are replaced and the label
     * follows the count: 0 shows label_select, 1 shows that channel's name, and 3 formats
     * label_channels_count with "3".
     */
    private fun onChannelsExported(result: ChannelsExportActivity.ChannelExportBundle?) {
        result?.let {
            selectedChannels.clear()
            selectedChannels.addAll(it.selectedChannels)
            linkedChannels.clear()
            linkedChannels.addAll(it.unselectedChannels)
            when (selectedChannels.size) {
                0 ->
                    binding.selectedChannelText.text =
                        resources.getString(R.string.label_select)
                1 ->
                    binding.selectedChannelText.text = selectedChannels[0].name
                else ->
                    binding.selectedChannelText.text =
                        resources.getString(
                            R.string.label_channels_count,
                            selectedChannels.size.toString()
                        )
            }
        }
    }

    /**
     * Puts dark status icons back for the screen underneath, resets both suggestion lists to null
     * and stops the editor's preview.
     */
    override fun onDestroy() {
        super.onDestroy()
        setStatusBarLight(true)
        suggestionInputViewModel.hashtags.value = null
        suggestionInputViewModel.users.value = null
        editorViewModel.previewManager.handleAction(PreviewAction.Stop)
    }

    /**
     * The keyboard callback is installed on every resume; onStop clears the root's insets
     * listener.
     */
    override fun onResume() {
        super.onResume()
        setStatusBarLight(false)

        // Sends Dismiss to the thumbnail chooser each time this screen resumes.
        editorViewModel.thumbnailManager.onEditAction(ThumbnailChooserAction.Dismiss)
        binding.root.setKeyboardVisibilityCallback(keyboardCallback)
    }

    override fun onStop() {
        super.onStop()
        binding.root.setOnApplyWindowInsetsListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so the back callback is removed with the view; system back
        // behaves like the toolbar arrow.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            exitToEditor()
        }

        // The screen starts outside caption mode.
        setCaptionMode(false)

        // Each thumbnail preview value is handed to ThumbnailUpdate together with this fragment.
        editorViewModel.thumbnailManager.thumbnailPreview.launchAndCollectIn(
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        ) {
            ThumbnailUpdate(it, this@RevampExportIxdenexFragment).update()
        }
        binding.run {
            composeView.consumeWindowInsets = false
            composeView.setContent {
                ComposableSingletonsRevampExportIxdenexFragmentKt.windowInsetsSpacer()
            }

            bottomSpace.consumeWindowInsets = false
            bottomSpace.setContent {
                ComposableSingletonsRevampExportIxdenexFragmentKt.navigationBarsSpacer()
            }

            // The save-to-gallery panel starts selected and the privacy panel unselected.
            saveGalleryPanel.isSelected = true
            privacyPanel.isSelected = false

            mediaPreview.run {
                muted = true
                handleAudioFocus = false
                resizeMode = 4
                lifecycle = this@RevampExportIxdenexFragment.lifecycle
            }

            // Runs before the draft hashtag is added, so currentText holds the stored caption
            // only: with caption "hi" and hashtag "dance" the field shows "hi #dance " while
            // currentText stays "hi", which canPost sees as a change.
            bindCaption()

            val editText = fieldCaption

            val hashtag = editorViewModel.draftMetadata.hashtag
            if (hashtag != null) {
                if (editText.text.isNotEmpty()) {
                    editText.append(" ")
                }
                editText.append("#${hashtag.name} ")
            }

            editText.setHorizontallyScrolling(false)
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
            editText.setOnFocusChangeListener { focusedView, hasFocus -> onCaptionFocusChanged(focusedView, hasFocus) }
            editText.addTextChangedListener(CaptionWatcher(this, this@RevampExportIxdenexFragment, editText))
            imageThumbnail.setOnSafeClickListener(EditCoverClick(this, this@RevampExportIxdenexFragment))
            captionPanel.setOnClickListener { onClearClick(it) }
            captionContainer.setOnTouchListener(FocusTouchListener(this, this@RevampExportIxdenexFragment))
            actionHashtag.setOnSafeClickListener(HashtagClick(this, this@RevampExportIxdenexFragment))
            actionMention.setOnSafeClickListener(MentionClick(this, this@RevampExportIxdenexFragment))

            galleryTick.setOnClickListener { onPrivateToggled(this, it) }

            selectedPrivacyText.text = getString(R.string.label_privacy_public)
            privacySelector.setOnClickListener { onPrivacyButtonClicked(it) }

            // The draft's channel starts out selected and labelled, and the picker receives it as
            // already chosen.
            val channel = editorViewModel.draftMetadata.channel
            channel?.let {
                selectedChannelText.text = it.name
                selectedChannels.add(it)
            }
            // Users who are not logged in get showProgressDialog instead of the channel picker.
            channelSelector.setOnSafeClickListener {
                if (!isLoggedIn()) {
                    showProgressDialog()
                } else {
                    channelsExportLauncher.launch(
                        ChannelsExportActivity.ChannelExportBundle(selectedChannels, linkedChannels)
                    )
                }
            }

            panelVideoCategory.setOnSafeClickListener {
                ChooseIxdenexCategoryFragment.show(
                    childFragmentManager,
                    CategoryBundle(categories),
                    UpdateCategories(this@RevampExportIxdenexFragment)
                )
            }
            viewOverlay.setOnClickListener { onOverlayClicked(it) }
            tvActionDone.setOnClickListener { onDoneClicked(it) }
            // Post runs the rating prompt check and then starts the export view model's export;
            // the resulting states arrive through uiEvents.
            btnPost.setOnSafeClickListener {
                ratingFlowHelper.shouldShowRatingDialog(LMAction.POST, false)
                exportViewModel.export()
            }
            // The draft-saving job's completion goes to SaveDraftErrorHandler.
            btnDraft.setOnSafeClickListener {
                editorViewModel.saveDraftManager.save()
                    .invokeOnCompletion(SaveDraftErrorHandler(this@RevampExportIxdenexFragment))
            }

            // Picking a suggestion rewrites the caption's last '#' or '@' fragment, resets the
            // search state and adapter filter to none, and hides the list.
            adapter = SearchResultsAdapter().apply {
                listener = object : SearchResultsAdapter.SearchActionListener {
                    override fun onHashtagSelected(hashtag: Hashtag) {
                        insertHashtag(hashtag)
                        suggestionInputViewModel.searchState = SearchState.NONE
                        adapter.filter = SaveIxdenexPresenter.Search.NONE
                        adapter.notifyDataSetChanged()
                        listSuggestion.gone()
                    }

                    override fun onUserSelected(user: User) {
                        insertMention(user)
                        suggestionInputViewModel.searchState = SearchState.NONE
                        adapter.filter = SaveIxdenexPresenter.Search.NONE
                        adapter.notifyDataSetChanged()
                        listSuggestion.gone()
                    }
                }
            }
            listSuggestion.adapter = adapter
            listSuggestion.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            // Has to come after the adapter is assigned, since the suggestion observers use it.
            observeFromViewModels()
        }
    }

    /**
     * The counter shows the characters left out of 500, e.g. a 120-character caption shows "380"
     * and a null caption shows "500" with an empty field; currentText uses "" when the caption is
     * null.
     */
    private fun bindCaption() {
        val caption = editorViewModel.draft.exportMetadata.caption
        exportViewModel.currentText = caption ?: ""
        binding.fieldCaption.setText(caption)
        binding.wordCount.text = (500 - (caption?.length ?: 0)).toString()
    }
}
