/*
 * Runs the screen where a finished edit gets a caption, tags, privacy, channels and categories
 * before it is posted. Tapping post asks the export manager in the shared editor view model to
 * render the draft. While it runs, the fragment collects the manager's progress into a dialog.
 * When a result arrives and the exporting flag is set, it builds an upload request from the
 * current form, enqueues it with the worker manager and opens the posting feed. Hashtag and
 * mention suggestions come from a fragment-scoped view model and show only during an active
 * hashtag or mention search.
 */
package com.ixdenex.android.app.ui.screen.editor

import analytics.EditorAnalytics
import android.app.ProgressDialog
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.analytics.DebugAnalytics
import com.ixdenex.android.app.data.editor.EditorVersion
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn as isLoggedIn
import com.ixdenex.android.app.ui.common.util.debounceClick
import com.ixdenex.android.app.ui.common.util.moveCursorToEnd
import com.ixdenex.android.app.ui.common.widgets.applyWindowInsets
import com.ixdenex.android.app.ui.common.widgets.conceal
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.screen.camera.SuggestionInputViewModel
import com.ixdenex.android.app.ui.screen.channels.export.ChannelsExportActivity
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewCommand
import com.ixdenex.android.app.ui.screen.editor.manager.thumbnail.ThumbnailCommand
import com.ixdenex.android.app.ui.screen.feed.category.CategoryBundle
import com.ixdenex.android.app.ui.screen.feed.category.ChooseIxdenexCategoryFragment
import com.ixdenex.android.app.ui.screen.feed.posting.FeedWhilePostingActivity
import com.ixdenex.android.app.ui.screen.save.SaveIxdenexPresenter.Search
import com.ixdenex.android.app.util.DeviceUtils as InputMethodUtil
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.editor.api.editor.Quality
import databinding.ExportLayoutBinding
import exporting.ExportOption
import exporting.ExportResult
import files.FileManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.Routes
import session.CaptionInputEvent
import session.LomotifCaptionInputSession
import suggestion.SuggestionAdapter

/**
 * Creating the view must finish before observeFromViewModels runs, because the suggestion
 * observers write into the adapter that onViewCreated builds.
 */
class RevampExportIxdenexFragment : BaseBindingFragment<ExportLayoutBinding>() {
    companion object {
        val TAG: String = RevampExportIxdenexFragment::class.java.name

        fun newInstance() = RevampExportIxdenexFragment()
    }

    /**
     * Scoped to the activity, so the export, preview, thumbnail and draft managers are shared with
     * the rest of the editor and outlive this fragment.
     */
    private val editorViewModel by activityViewModels<EditorViewModel>()
    /**
     * Scoped to this fragment alone, so its hashtag, mention and search state belong to this
     * screen only.
     */
    private val suggestionViewModel by viewModels<SuggestionInputViewModel>()

    /**
     * Starts with the draft's channel, if it has one, and is replaced wholesale by each non-null
     * result from the channels screen.
     */
    private var selectedChannels: ArrayList<UGChannel> = ArrayList()
    /**
     * Passed to the channels screen and replaced by its result, but it is not part of the upload
     * request.
     */
    private var selectedChannelsSecondary: ArrayList<UGChannel> = ArrayList()
    /**
     * Replaced by the category chooser's callback. Its names go to the draft manager and the list
     * itself goes into the upload request.
     */
    private var selectedCategories: List<IxdenexCategory> = emptyList()
    private var caption: String = ""
    /**
     * Set by submitExport and cleared by the result collector on the first non-null result, so
     * only an export started here leads to an upload.
     */
    private var exporting: Boolean = false

    /**
     * Assigned in onViewCreated. The hashtag and mention observers write into it, so it must exist
     * before they are registered.
     */
    internal lateinit var adapter: SuggestionAdapter

    @Inject
    lateinit var fileMan: FileManager

    @Inject
    lateinit var uploadIxdenex: UploadIxdenexWorkerManager

    /**
     * Never reassigned. Its value goes to draft analytics, and the enum itself goes into the
     * upload request.
     */
    private val editorVersion: EditorVersion = EditorVersion.CLASSIC

    /**
     * Writes one line per clip to the crash log as duration, then "L" if the duration is locked,
     * then "|". For example, a locked clip of 1000 and a free clip of 2500 give "1000L|2500|".
     */
    private fun logClipTiming(draft: Draft) {
        EditorAnalytics.logDraft(draft)
        EditorAnalytics.logDraftWithVersion(draft, editorVersion.value)

        val clipDurationBuilder = StringBuilder()
        draft.clips.forEachIndexed { _, localClip ->
            clipDurationBuilder.append(localClip.assignedDuration)
            if (localClip.durationLocked) {
                clipDurationBuilder.append("L")
            }
            clipDurationBuilder.append("|")
        }

        val clipDurations = clipDurationBuilder.toString()

        FirebaseCrashlytics.getInstance().log("Clip timing : $clipDurations")
        FirebaseCrashlytics.getInstance().log("User selected duration : ${draft.duration}")
    }

    /**
     * Dismisses the dialog first, so it is not left on screen when the fragment goes away. It then
     * removes the fragment, pops the back stack and runs the pending transactions at once. With no
     * activity attached, only the dismissal and the analytics call happen.
     */
    private fun closeFragment() {
        dismissProgressDialog()
        DebugAnalytics.logExportClosed()
        activity?.supportFragmentManager?.apply {
            val ft = beginTransaction()
            ft.remove(this@RevampExportIxdenexFragment)
            ft.commit()
            popBackStackImmediate()
            executePendingTransactions()
        }
    }

    /**
     * Registered while the fragment is constructed, because the Activity Result API needs
     * registration before the fragment is started. The returned bundle, or null on cancel, goes to
     * onChannelsSelected.
     */
    private val channelsExportLauncher = registerForActivityResult(ChannelsExportActivity.Contract()) {
        onChannelsSelected(it)
    }

    /**
     * Each flow is collected only while the view is STARTED, and collection restarts after every
     * stop and start. The LiveData observers are tied to the view lifecycle in the same way.
     */
    private fun observeFromViewModels() {
        with(editorViewModel) {
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Every progress value is passed without a title or message, so the first one
                    // creates the bare loading dialog and later ones update it.
                    exportManager.progress.collect {
                        showProgressDialog(progress = it)
                    }
                }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // The export this screen started starts the upload with its files, once: the
                    // result replayed when the view starts again is not posted again. Other
                    // results are ignored here.
                    exportManager.result.collect {
                        val r = it?.exportResult
                        if (!exporting || r == null) return@collect
                        exporting = false
                        // The exporting flag is cleared before this branch, so a result of any
                        // other type still ends this export without an upload. Multi passes its
                        // upload file path, while Thumbnail passes its file path; both then pass
                        // the gif and thumbnail paths.
                        when (r) {
                            is ExportResult.Multi -> startUpload(r.uploadFilePath, r.gifPath, r.thumbnailPath)
                            is ExportResult.Thumbnail -> startUpload(r.filePath, r.gifPath, r.thumbnailPath)
                            else -> {}
                        }
                    }
                }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // The empty collector keeps this flow collected while the view is started.
                    // Its values are not used on this screen.
                    exportManager.state.collect { }
                }
            }
        }
        with(suggestionViewModel) {
            hashtags.observe(viewLifecycleOwner) {
                // Null or empty lists are skipped, which leaves the previous suggestions in the
                // adapter.
                if (!it.isNullOrEmpty() && hasValidCaption()) {
                    adapter.setSearch(Search.HASHTAG)
                    adapter.hashtags.clear()
                    adapter.hashtags.addAll(it)
                    adapter.notifyDataSetChanged()
                }
            }
            mentions.observe(viewLifecycleOwner) {
                if (!it.isNullOrEmpty() && hasValidCaption()) {
                    adapter.setSearch(Search.MENTION)
                    adapter.mentions.clear()
                    adapter.mentions.addAll(it)
                    adapter.notifyDataSetChanged()
                }
            }
            searchState.observe(viewLifecycleOwner) {
                // The event's content is handed out only once, so a redelivered event yields null
                // and falls to the else branch.
                val state = it.getContentIfNotHandled()
                when (state) {
                    SuggestionInputViewModel.SearchState.HASHTAG, SuggestionInputViewModel.SearchState.MENTION -> {
                        // The list is only shown here. It is hidden on caption focus loss, when a
                        // suggestion is picked and when the hashtag or mention button removes its
                        // own symbol.
                        lifecycleScope.launch(Dispatchers.Main) {
                            binding.listSuggestion.show()
                        }
                    }

                    else -> {
                    }
                }
            }
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ExportLayoutBinding
        get() = ExportLayoutBinding::inflate

    /**
     * Resets both suggestion lists to null, which the observers skip, and sends Resume to the
     * shared preview after onViewCreated had sent it Play.
     */
    override fun onDestroy() {
        dismissProgressDialog()
        super.onDestroy()
        with(suggestionViewModel) {
            hashtags.value = null
            mentions.value = null
        }
        editorViewModel.previewManager.sendCommand(PreviewCommand.Resume)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editorViewModel.previewManager.sendCommand(PreviewCommand.Play)
        // The callback is bound to the view lifecycle, so it is removed with the view. A back
        // press then closes this screen instead of leaving the activity.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { closeFragment() }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The empty collector keeps the thumbnails flow collected while the view is
                // started. Generate is dispatched right after.
                editorViewModel.thumbnailManager.thumbnails.collect { }
            }
        }
        editorViewModel.thumbnailManager.dispatch(ThumbnailCommand.Generate)
        binding.apply {
            appbar.applyWindowInsets(top = true)
            tabPrimary.isSelected = true
            tabSecondary.isSelected = false

            videoPreview.apply {
                setMuted(true)
                setResizeMode(4)
                setLifecycle(this@RevampExportIxdenexFragment.lifecycle)
            }

            fieldCaption.apply {
                // Prefill the caption with the draft's hashtag
                editorViewModel.syncDraft().hashtag?.let { hashtag ->
                    setText("#${hashtag.name} ")
                }
                setHorizontallyScrolling(false)
                // The multi-line flag lets the caption span several lines, and turning off
                // horizontal scrolling makes long text wrap.
                rawInputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                // Losing focus hides the keyboard and the suggestions. The word count is then
                // concealed only if the caption is empty.
                setOnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        wordCount.show()
                    } else {
                        InputMethodUtil.hideKeyboard(fieldCaption)
                        listSuggestion.hide()
                        if (fieldCaption.text.isEmpty()) {
                            wordCount.conceal()
                        } else {
                            wordCount.show()
                        }
                    }
                }
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) = Unit

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) = Unit

                    // For example, a 200-character caption keeps posting on and a 201-character
                    // one turns it off. hasValidCaption reads this enabled state.
                    override fun afterTextChanged(editable: Editable?) {
                        // Posting is only allowed while the caption fits the limit
                        buttonPost.isEnabled = (editable?.length ?: 0) <= 200
                    }
                })
            }
            // Hides the keyboard before leaving through the same path as a back press.
            toolbar.setNavigationOnClickListener {
                InputMethodUtil.hideKeyboard(fieldCaption)
                closeFragment()
            }
            captionContainer.setOnClickListener {
                if (fieldCaption.isEnabled) {
                    fieldCaption.requestFocus()
                    InputMethodUtil.showKeyboard(fieldCaption)
                }
            }

            imageThumbnail.debounceClick {
            }

            // Returning false leaves the touch unconsumed, so the content's children still receive
            // it after the keyboard is hidden.
            contentLayout.setOnTouchListener { _, _ ->
                InputMethodUtil.hideKeyboard(fieldCaption)
                false
            }
            wordCount.clearFocus()

            // Toggles a hashtag at the end of the caption. "hi#" becomes "hi" and the search
            // stops. "hi@" becomes "hi#". "hi " becomes "hi #", "hi" becomes "hi #", and an empty
            // caption becomes "#". The last three start a hashtag search.
            buttonHashtag.setOnClickListener {
                fieldCaption.requestFocus()
                val content = fieldCaption.text
                val caption = content.toString()
                if (caption.endsWith("#")) {
                    // Remove hashtag
                    content.delete(caption.length - 1, caption.length)
                    buttonHashtag.isSelected = false
                    buttonMention.isSelected = false
                    suggestionViewModel.updateSearchState(SuggestionInputViewModel.SearchState.NONE)
                    listSuggestion.hide()
                } else if (caption.endsWith("@")) {
                    // If caption ended with @, delete it and start #
                    content.delete(caption.length - 1, caption.length)
                    content.append("#")
                    buttonHashtag.isSelected = true
                    buttonMention.isSelected = false
                    suggestionViewModel.updateSearchState(SuggestionInputViewModel.SearchState.HASHTAG)
                } else {
                    when {
                        // Caption ends with a space
                        fieldCaption.text.endsWith(" ") -> {
                            // Add hashtag
                            content.append("#")
                        }
                        // Non-empty caption
                        fieldCaption.text.isNotEmpty() -> {
                            content.append(" #")
                        }
                        else -> {
                            content.append("#")
                        }
                    }
                    buttonHashtag.isSelected = true
                    buttonMention.isSelected = false
                    fieldCaption.moveCursorToEnd()
                    suggestionViewModel.updateSearchState(SuggestionInputViewModel.SearchState.HASHTAG)
                }
            }
            // Mirrors the hashtag button for mentions. "hi@" becomes "hi", "hi#" becomes "hi@",
            // "hi" becomes "hi @", and an empty caption becomes "@".
            buttonMention.setOnClickListener {
                fieldCaption.requestFocus()
                val content = fieldCaption.text
                val caption = content.toString()
                if (caption.endsWith("@")) {
                    // Remove mention
                    content.delete(caption.length - 1, caption.length)
                    buttonMention.isSelected = false
                    buttonHashtag.isSelected = false
                    suggestionViewModel.updateSearchState(SuggestionInputViewModel.SearchState.NONE)
                    listSuggestion.hide()
                } else if (caption.endsWith("#")) {
                    // If caption ended with #, delete it and start @
                    content.delete(caption.length - 1, caption.length)
                    content.append("@")
                    buttonMention.isSelected = true
                    buttonHashtag.isSelected = false
                    suggestionViewModel.updateSearchState(SuggestionInputViewModel.SearchState.MENTION)
                } else {
                    when {
                        // Caption ends with a space
                        fieldCaption.text.endsWith(" ") -> {
                            // Add mention
                            content.append("@")
                        }
                        // Non-empty caption
                        fieldCaption.text.isNotEmpty() -> {
                            content.append(" @")
                        }
                        else -> {
                            content.append("@")
                        }
                    }
                    buttonMention.isSelected = true
                    buttonHashtag.isSelected = false
                    fieldCaption.moveCursorToEnd()
                    suggestionViewModel.updateSearchState(SuggestionInputViewModel.SearchState.MENTION)
                }
            }
            // The selection chooses the Multi or Thumbnail export in submitExport and becomes
            // allowGif in startUpload.
            buttonToggle.setOnClickListener {
                EditorAnalytics.logToggleClicked()
                InputMethodUtil.hideKeyboard(fieldCaption)
                buttonToggle.isSelected = !buttonToggle.isSelected
            }
            privacyLabel.text = getString(R.string.label_privacy_public)
            // The icon's selected state stands for private. startUpload reads it as the privacy
            // flag, and the label only mirrors it.
            privacyIcon.setOnClickListener {
                val popupMenu = createPrivacyPopup(it)
                popupMenu.setOnMenuItemClickListener { menuItem ->
                    when (menuItem?.itemId) {
                        R.id.privacy_selection_public -> {
                            setPrivacyLabel(getString(R.string.label_privacy_public))
                            privacyIcon.isSelected = false
                        }
                        R.id.privacy_selection_private -> {
                            setPrivacyLabel(getString(R.string.label_privacy_private))
                            privacyIcon.isSelected = true
                            EditorAnalytics.logPrivateSelected()
                            InputMethodUtil.hideKeyboard(fieldCaption)
                        }
                    }
                    return@setOnMenuItemClickListener false
                }
            }

            // Seeds the channel list and label from the draft, so the channels screen opens with
            // that channel already chosen.
            editorViewModel.syncDraft().channel?.let {
                channelsLabel.text = it.name
                selectedChannels.add(it)
            }
            // Signed-in users get the channels screen with both current lists. Anyone else is sent
            // to login, flagged as coming from export.
            buttonChannels.setOnClickListener {
                if (isLoggedIn()) {
                    channelsExportLauncher.launch(
                        ChannelsExportActivity.ChannelExportBundle(
                            selectedChannels,
                            selectedChannelsSecondary
                        )
                    )
                } else {
                    Routes.openLogin(this@RevampExportIxdenexFragment, fromExport = true)
                }
            }

            // The chooser lives in the child fragment manager, starts from the current categories
            // and replaces the list with whatever it returns.
            buttonCategories.setOnClickListener {
                ChooseIxdenexCategoryFragment.show(
                    childFragmentManager,
                    CategoryBundle(selectedCategories)
                ) { categories ->
                    selectedCategories = categories
                }
            }
            layoutOptions.setOnClickListener {
                InputMethodUtil.hideKeyboard(fieldCaption)
            }

            // The preview is stopped before the export starts. Signed-out users are sent to login
            // instead, and nothing is exported.
            buttonPost.setOnClickListener {
                if (isLoggedIn()) {
                    videoPreview.onStop()
                    submitExport()
                } else {
                    Routes.openLogin(this@RevampExportIxdenexFragment, fromExport = true)
                }
            }
            // Picking a suggestion replaces the partial tag with the full one, then clears the
            // search in both the view model and the adapter and hides the list.
            adapter = SuggestionAdapter().also { adapter ->
                adapter.setListener(object : SuggestionAdapter.Listener {
                    override fun onHashtag(hashtag: Hashtag) {
                        insertHashtag(hashtag)
                        // Reset current search
                        suggestionViewModel.updateSearchState(SuggestionInputViewModel.SearchState.NONE)
                        adapter.setSearch(Search.NONE)
                        adapter.notifyDataSetChanged()
                        listSuggestion.hide()
                    }

                    override fun onMention(user: User) {
                        insertMention(user)
                        // Reset current search
                        suggestionViewModel.updateSearchState(SuggestionInputViewModel.SearchState.NONE)
                        adapter.setSearch(Search.NONE)
                        adapter.notifyDataSetChanged()
                        listSuggestion.hide()
                    }
                })
            }
            listSuggestion.adapter = adapter
            listSuggestion.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        // Registered last, so the adapter already exists when a replayed LiveData value arrives.
        observeFromViewModels()
    }

    /**
     * The first call creates the dialog. When both title and message are null, it swaps in the
     * loading layout on a transparent background. While the dialog shows, later calls only update
     * its message and progress.
     */
    fun showProgressDialog(
        title: String? = null,
        message: String? = null,
        indeterminate: Boolean = true,
        cancellable: Boolean = true,
        progress: Int? = null
    ) {
        if (progressDialog?.isShowing == true) {
            progressDialog?.setMessage("${message}... $progress%")
        } else {
            progressDialog = ProgressDialog.show(
                ContextThemeWrapper(requireContext(), R.style.NewIxdenexTheme_AlertDialog),
                title,
                message,
                indeterminate,
                cancellable
            )
            if (title == null && message == null) {
                progressDialog?.run {
                    window?.setBackgroundDrawableResource(android.R.color.transparent)
                    setContentView(R.layout.dialog_loading)
                }
            }
        }
        // A null progress leaves the dialog's progress as it was.
        progress?.let { progressDialog?.setProgress(it) }
    }

    /**
     * The menu is shown right away. The caller adds the item click listener afterwards.
     */
    private fun createPrivacyPopup(view: View): PopupMenu {
        val popupMenu = PopupMenu(requireContext(), view)
        popupMenu.menuInflater.inflate(R.menu.privacy_selection_menu, popupMenu.menu)
        popupMenu.show()
        return popupMenu
    }

    /**
     * A null result, such as a cancelled screen, leaves both lists and the label unchanged.
     */
    private fun onChannelsSelected(data: com.ixdenex.android.app.ui.screen.channels.export.ChannelsExportActivity.ChannelExportBundle?) {
        // Handle the returned channels
        data?.let {
            selectedChannels.clear()
            selectedChannels.addAll(it.selectedChannels)
            selectedChannelsSecondary.clear()
            selectedChannelsSecondary.addAll(it.secondaryChannels)

            // Show channels in export caption view
            val size = selectedChannels.size
            // The label follows the count. Zero shows the generic channels label, one shows that
            // channel's name, and three shows the count string filled with "3".
            when {
                size == 0 -> {
                    binding.channelsLabel.text =
                        this.resources.getString(R.string.label_channels)
                }
                size == 1 -> {
                    binding.channelsLabel.text = selectedChannels[0].name
                }
                else -> {
                    binding.channelsLabel.text = this.resources
                        .getString(R.string.label_channels_count, size.toString())
                }
            }
        }
    }

    /**
     * Posting is enabled exactly when the caption is at most 200 long, unless controls are locked.
     * For example, 150 characters gives true and 250 gives true, but 50 characters during an
     * export, with controls locked, gives false, so suggestions are not shown then.
     */
    private fun hasValidCaption(): Boolean {
        return binding.buttonPost.isEnabled || (!binding.buttonPost.isEnabled && binding.fieldCaption.text.length > 200)
    }

    /**
     * Replaces everything after the last "#" with the name and a space, so "hi #fo" with "food"
     * becomes "hi #food ". With no "#" in the text, the index is -1 and the whole caption is
     * replaced.
     */
    private fun insertHashtag(hashtag: Hashtag) {
        with(binding.fieldCaption.text) {
            val hashIndex = toString().lastIndexOf("#")
            delete(hashIndex + 1, toString().length)
            append("${hashtag.name} ")
        }
    }

    private fun insertMention(user: User) {
        with(binding.fieldCaption.text) {
            val mentionIndex = toString().lastIndexOf("@")
            delete(mentionIndex + 1, toString().length)
            append("${user.username} ")
        }
    }

    /**
     * Reads privacy, the gif toggle and the caption at the moment the result arrives. It passes
     * the three paths to createUploadRequest in the order it received them.
     */
    private fun startUpload(encodedUri: String?, encodedExportUri: String?, fileExtension: String?) {
        val privacy = binding.privacyIcon.isSelected
        val allowGif = binding.buttonToggle.isSelected
        val caption = binding.fieldCaption.text.toString()
        val draft = editorViewModel.createUploadRequest(
            caption,
            privacy,
            allowGif,
            selectedCategories,
            selectedChannels,
            encodedUri,
            encodedExportUri,
            fileExtension,
            editorVersion
        )
        val data = UploadIxdenexWorkerManager.Parameters(draft)
        // The enqueue runs in the fragment's lifecycle scope, and the posting feed is started
        // without waiting for it.
        lifecycleScope.launch {
            uploadIxdenex.enqueue(data)
        }
        val context = requireContext()
        FeedWhilePostingActivity.start(context, data)
    }

    private fun setPrivacyLabel(label: String) {
        binding.privacyLabel.text = label
    }

    /**
     * Created by showProgressDialog and reused while it is showing. Dismissing it does not clear
     * the reference.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Dismisses only a dialog that is showing, so calling it from both closeFragment and onDestroy
     * is harmless.
     */
    private fun dismissProgressDialog() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    /**
     * Checks the caption, records the categories, syncs the draft, picks the format and starts the
     * export. The upload itself starts later, from the result collector.
     */
    private fun submitExport() {
        binding.run {
            // Over the limit, the method disables posting and returns before the flag is set or
            // any export starts.
            if (fieldCaption.length() > 200) {
                buttonPost.isEnabled = false
                return
            }

            // Dismiss keyboard
            InputMethodUtil.hideKeyboard(fieldCaption)
            // Set before the existing-result check, so the flag stays set even when that check
            // returns early.
            exporting = true

            // Category names go to the draft as an ArrayList, and categories without a name are
            // dropped.
            editorViewModel.draftManager.updateCategories(selectedCategories.mapNotNullTo(ArrayList()) { it.name })
            editorViewModel.syncDraft()

            // Skip if an export result is already present
            if (editorViewModel.exportManager.result
                    .value != null
            ) {
                return
            }
            DebugAnalytics.logExportStarted("export_ixdenex_fragment")
            logClipTiming(editorViewModel.currentDraft())
            val user = getCurrentUser()
            // Verified users export at high quality, and everyone else at normal quality.
            val resolution = if (user?.isVerified == true) {
                Quality.HIGH_QUALITY
            } else {
                Quality.NORMAL
            }
            // With the toggle on, the Multi export pairs high quality with the user's resolution.
            // Otherwise a Thumbnail export uses the resolution alone.
            val format = if (buttonToggle.isSelected) {
                ExportOption.Multi(Quality.HIGH_QUALITY, resolution)
            } else {
                ExportOption.Thumbnail(resolution)
            }
            LomotifCaptionInputSession.getInstance().log(CaptionInputEvent.CaptionInputLogData(isLoggedIn()))
            // The export uses the thumbnail manager's current position and clip as the chosen
            // cover.
            editorViewModel.exportManager.export(
                format,
                editorViewModel.thumbnailManager.selectedPosition,
                editorViewModel.thumbnailManager.selectedClip
            )
            // Locks the form, so the caption, privacy and toggle that startUpload later reads
            // cannot change while the export runs.
            setControlsEnabled(false)
        }
    }

    /**
     * Disabling also dims the post button to half opacity. The categories button and the toolbar
     * are not part of this set.
     */
    private fun setControlsEnabled(enabled: Boolean) {
        binding.run {
            buttonPost.isEnabled = enabled
            buttonPost.alpha = if (enabled) 1F else 0.5F
            fieldCaption.isEnabled = enabled
            tabPrimary.isEnabled = enabled
            tabSecondary.isEnabled = enabled
            buttonHashtag.isEnabled = enabled
            buttonMention.isEnabled = enabled
            buttonToggle.isEnabled = enabled
            privacyIcon.isEnabled = enabled
            buttonChannels.isEnabled = enabled
        }
    }
}
