/*
 * Edits an existing post's caption, privacy, categories and preview trim, then saves them through
 * EditIxdenexDetailsViewModel. The post arrives as the "video" argument and is passed to
 * viewModel.init before any view setup reads view-model state. Each caption change goes through a
 * TextWatcher that enforces the 500-character limit, moves SuggestionInputViewModel between NONE,
 * HASHTAG and MENTION, and refreshes the SearchResultsAdapter list. EditThumbnailHelper holds the
 * trim range and local preview path; its LiveData drives the preview, and its range goes into
 * save. Caption, privacy and category changes all re-run isSubmitEnabled; on a successful save the
 * screen publishes a navigation result and a FeedEvent, then closes and resets the helper.
 */
package com.ixdenex.android.app.ui.screen.feed.edit

import analytics.Analytics
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import api.endpoints.IxdenexEditApi
import api.endpoints.VideoUploadApi
import com.ixdenex.android.R
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIGetCategories
import com.ixdenex.android.app.data.usecase.social.ixdenex.UpdateIxdenexInfoRepository
import com.ixdenex.android.app.data.util.containsHashtag
import com.ixdenex.android.app.data.util.containsMention
import com.ixdenex.android.app.data.util.extractHashtags
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.dialog.ProgressDialogManager
import com.ixdenex.android.app.ui.common.util.deselectView
import com.ixdenex.android.app.ui.common.util.getTextString
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setDebouncedClickListener
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.camera.SuggestionInputViewModel
import com.ixdenex.android.app.ui.screen.camera.SuggestionInputViewModel.SearchState.HASHTAG
import com.ixdenex.android.app.ui.screen.camera.SuggestionInputViewModel.SearchState.MENTION
import com.ixdenex.android.app.ui.screen.camera.SuggestionInputViewModel.SearchState.NONE
import com.ixdenex.android.app.ui.screen.feed.category.CategoryBundle
import com.ixdenex.android.app.ui.screen.feed.main.FeedEvent
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.app.ui.screen.navigation.getNavigationResult
import com.ixdenex.android.app.ui.screen.navigation.setFragmentNavigationResult
import com.ixdenex.android.app.ui.screen.save.SaveIxdenexPresenter.Search
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.app.util.UiResult
import com.ixdenex.android.databinding.FragmentEditIxdenexDetailsBinding
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.mvvm.GlobalEventBus
import app.errors.ErrorMessageMapper
import app.analytics.events.IxdenexEvent
import app.analytics.events.VideoThumbnailEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.event2.OneTimeEventObserver
import app.service2.ServiceLocator
import app.storage.DefaultFileManager
import app.ui.search.SearchResultsAdapter
import app.ixdenex.signedurl.GetEditIxdenexSignedUrlImpl
import app.user.currentUserId
import viewbinding.viewBinding

/**
 * Hosts the edit form; all its state is tied to the view lifecycle, and it reads the post only
 * from its arguments.
 */
class EditIxdenexDetailsFragment : Fragment(R.layout.fragment_edit_ixdenex_details) {

    private val binding by viewBinding(FragmentEditIxdenexDetailsBinding::bind)
    /**
     * The factory lambda runs lazily on first access of viewModel, which happens in onViewCreated,
     * so requireActivity() is already valid there. Each APIs-backed use case resolves its API
     * through ServiceLocator against this fragment; IxdenexEditApi is looked up separately for two
     * of them.
     */
    private val viewModel by viewModels<EditIxdenexDetailsViewModel>() {
        EditIxdenexDetailsViewModel.EditIxdenexDetailsViewModelFactory(
            updateIxdenexInfoUseCase = UpdateIxdenexInfoRepository(
                api = ServiceLocator.fromFragment<IxdenexEditApi>(this, IxdenexEditApi::class.java)
            ),
            getCategoriesUseCase = APIGetCategories(
                api = ServiceLocator.fromFragment<VideoUploadApi>(this, VideoUploadApi::class.java)
            ),
            getEditIxdenexSignedUrlUseCase = GetEditIxdenexSignedUrlImpl(
                api = ServiceLocator.fromFragment<IxdenexEditApi>(this, IxdenexEditApi::class.java)
            ),
            fileManager = DefaultFileManager(requireActivity().applicationContext),
            app = requireActivity().application
        )
    }
    /**
     * Keeps the current suggestion search state and exposes hashtag and user suggestion lists
     * loaded from the caption text.
     */
    private val suggestionViewModel: SuggestionInputViewModel by viewModels()

    private lateinit var adapter: SearchResultsAdapter
    private lateinit var editThumbnailHelper: EditThumbnailHelper
    /**
     * One dialog instance is shared by the saveResult and loading observers, so either can dismiss
     * what the other showed.
     */
    private val loadingDialog = ProgressDialogManager()
    private val defaultErrorMessageProvider: ErrorMessageMapper by lazy {
        ErrorMessageMapper(requireContext())
    }

    /**
     * Last caption seen by onTextChanged; it stops the over-limit rebuild from running again when
     * setTextKeepState fires the watcher with the same text.
     */
    private var lastCaption: String = ""
    /**
     * Read on first use from the "video" argument; the cast fails if the argument is missing or of
     * another type, so the screen must be opened with it.
     */
    private val feedVideo: FeedVideoUiModel by lazy {
        requireArguments().get("video") as FeedVideoUiModel
    }
    /**
     * Latest categories from the view model, kept for the SaveInfo analytics event in submitEdits.
     */
    private var categories: List<IxdenexCategory> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper must be set here before preparePreview, submitEdits, doOnNavigateBack or
        // isSubmitEnabled touch it.
        editThumbnailHelper = EditThumbnailHelper.obtain(requireContext().applicationContext)

        // The system back press goes through the same unsaved-changes check as the toolbar arrow,
        // and the callback goes away with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            doOnNavigateBack()
        }

        // Page components
        binding.toolbar.setNavigationOnClickListener(this::onToolbarNavigationClick)
        // Debounced so a quick double tap doesn't start two saves.
        binding.tvActionDone.setDebouncedClickListener { submitEdits() }
        // Tapping empty background hides the keyboard opened for the caption.
        binding.coordinatorLayout.setOnClickListener(this::onCoordinatorClick)

        // Setup
        viewModel.init(feedVideo)
        // Order matters: viewModel.init runs first because isSubmitEnabled reads currentCaption,
        // and prepareCaption adds the TextWatcher before populateCaption sets the text, so the
        // initial caption already updates the counter and the Done button.
        prepareVisibilityButton()
        prepareCaption()
        preparePreview()
        prepareVideoCategory()
        populateCaption()

        // Live data listeners
        viewModel.categories.observe(viewLifecycleOwner, this::onCategoriesChanged)
        viewModel.isPrivate.observe(viewLifecycleOwner, this::onPrivacyChanged)
        // Save flow: Loading shows the dialog without its message; Success publishes the updated
        // post under "result_edit_ixdenex" for the previous destination, posts IxdenexUpdated on
        // the global bus and closes; Error shows a mapped message.
        viewModel.saveResult.observe(viewLifecycleOwner, OneTimeEventObserver {
            when (it) {
                is UiResult.Loading -> {
                    loadingDialog.show(requireContext())
                    loadingDialog.messageView?.makeGone()
                }
                is UiResult.Success -> {
                    loadingDialog.dismiss(requireContext())
                    setFragmentNavigationResult("result_edit_ixdenex", it.data)
                    GlobalEventBus.post(FeedEvent.IxdenexUpdated(it.data))
                    closeScreen()
                }
                is UiResult.Error -> {
                    loadingDialog.dismiss(requireContext())
                    displayErrorDialog(defaultErrorMessageProvider.messageForThrowable(it.exception))
                }
            }
        })
        // Loading flag for the view model's other operations, shown with the same message-less
        // dialog.
        viewModel.loading.observe(viewLifecycleOwner, OneTimeEventObserver {
            if (it) {
                loadingDialog.show(requireContext())
                loadingDialog.messageView?.makeGone()
            } else {
                loadingDialog.dismiss(requireContext())
            }
        })
        // Non-save errors from the view model are mapped to text and shown in an OK dialog.
        viewModel.error.observe(viewLifecycleOwner, OneTimeEventObserver {
            val message = defaultErrorMessageProvider.messageForThrowable(it)
            displayErrorDialog(message)
        })
    }

    private fun onToolbarNavigationClick(v: View) {
        doOnNavigateBack()
    }

    private fun onCoordinatorClick(v: View) {
        DeviceUtils.hideKeyboard(binding.fieldCaption)
    }

    /**
     * Stores the list and shows the names joined by ", ", with null names as empty text; an empty
     * list shows the "select" label instead, so two categories named Music and Dance show as
     * "Music, Dance".
     */
    private fun onCategoriesChanged(categories: List<IxdenexCategory>) {
        this.categories = categories
        binding.selectedVideoCategory.text = if (categories.isEmpty()) getString(R.string.label_select) else {
            categories.joinToString(separator = ", ") { it.name.orEmpty() }
        }
        // A category change can be the only difference from the saved post, so the Done button is
        // re-checked here.
        binding.tvActionDone.isEnabled = isSubmitEnabled()
    }

    /**
     * Privacy can also be the only change, so the Done button state is recomputed along with the
     * label.
     */
    private fun onPrivacyChanged(isPrivate: Boolean) {
        updatePrivacyLabel(isPrivate)
        binding.tvActionDone.isEnabled = isSubmitEnabled()
    }

    /**
     * Wires the suggestion list, the caption watcher, the focus and touch handling, and the # and
     * @ shortcut buttons.
     */
    private fun prepareCaption() {
        // Suggestions
        adapter = SearchResultsAdapter().apply {
            listener = object : SearchResultsAdapter.SearchActionListener {
                override fun onUserSelected(user: User) {
                    insertMention(user)
                    // After a pick the search state, filter and list are reset; the trailing space
                    // appended by insertMention also makes the watcher settle on NONE.
                    suggestionViewModel.searchState = NONE
                    adapter.filter = Search.NONE
                    adapter.notifyDataSetChanged()
                    binding.listSuggestion.makeGone()
                }

                override fun onHashtagSelected(hashtag: Hashtag) {
                    insertHashtag(hashtag)
                    suggestionViewModel.searchState = NONE
                    adapter.filter = Search.NONE
                    adapter.notifyDataSetChanged()
                    binding.listSuggestion.makeGone()
                }
            }
        }
        // The adapter holds both mention and hashtag lists; its filter picks which one is shown.
        binding.listSuggestion.adapter = adapter
        binding.listSuggestion.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Caption events
        binding.fieldCaption.apply {
            // Lets the caption wrap over several lines; setRawInputType only picks the keyboard
            // type, with sentence capitalisation, and leaves the multi-line layout alone.
            setHorizontallyScrolling(false)
            setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
            setOnFocusChangeListener(this@EditIxdenexDetailsFragment::onCaptionFocusChanged)
            addTextChangedListener(object : TextWatcher {
                // Each edit clears old suggestions; new ones load only for non-empty text while
                // the field has focus, so programmatic setText before focus doesn't start a
                // search.
                override fun afterTextChanged(s: Editable) {
                    // Reset suggestion list
                    adapter.mentionList.clear()
                    adapter.hashtagList.clear()
                    adapter.notifyDataSetChanged()

                    // Process caption
                    if (s.isNotEmpty()) {
                        if (binding.fieldCaption.hasFocus()) {
                            val caption = binding.fieldCaption.text.toString()
                            suggestionViewModel.loadSuggestions(caption)

                            // No active search, hide the suggestion list
                            if (suggestionViewModel.searchState == SuggestionInputViewModel.SearchState.NONE) {
                                lifecycleScope.launch(Dispatchers.Main) {
                                    binding.listSuggestion.makeGone()
                                }
                            }
                        }
                    }
                    // Search state is chosen from the end of the text: a trailing space ends any
                    // search, a trailing @ or # starts one, and otherwise the later of the last #
                    // and the last @ decides.
                    val value = s.toString()
                    if (value.endsWith(" ")) {
                        // Stop searching for suggestions
                        suggestionViewModel.searchState = NONE

                        // Hide suggestions
                        binding.actionMention.isSelected = false
                        binding.actionHashtag.isSelected = false
                        binding.listSuggestion.makeGone()
                    } else {
                        if (value.endsWith("@")) {
                            // Start searching for usernames
                            suggestionViewModel.searchState = MENTION

                            // Reflect the suggestion state on the action button
                            binding.actionMention.isSelected = true
                            binding.actionHashtag.isSelected = false
                        } else if (value.endsWith("#")) {
                            // Start searching for hashtags
                            suggestionViewModel.searchState = HASHTAG

                            // Reflect the suggestion state on the action button
                            binding.actionMention.isSelected = false
                            binding.actionHashtag.isSelected = true
                        } else {
                            // For "hi #fo" the last # is at 3 and there is no @ (-1), so "#fo" is
                            // tested with containsHashtag; if it fails, or no # or @ exists,
                            // searching stops and the list hides.
                            val lastHashtagIndex = value.lastIndexOf("#")
                            val lastMentionIndex = value.lastIndexOf("@")
                            if (lastHashtagIndex >= 0 && lastHashtagIndex > lastMentionIndex) {
                                val rawValue = value.substring(lastHashtagIndex)
                                if (rawValue.containsHashtag()) {
                                    // Start searching for hashtags
                                    suggestionViewModel.searchState = HASHTAG

                                    // Reflect the suggestion state on the action button
                                    binding.actionMention.isSelected = false
                                    binding.actionHashtag.isSelected = true
                                } else {
                                    // Stop searching
                                    suggestionViewModel.searchState = NONE

                                    // Reflect the suggestion state on the action button
                                    binding.actionMention.isSelected = false
                                    binding.actionHashtag.isSelected = false
                                    binding.listSuggestion.makeGone()
                                }
                            } else if (lastMentionIndex >= 0 && lastMentionIndex > lastHashtagIndex) {
                                val rawValue = value.substring(lastMentionIndex)
                                if (rawValue.containsMention()) {
                                    // Start searching for usernames
                                    suggestionViewModel.searchState = MENTION

                                    // Reflect the suggestion state on the action button
                                    binding.actionMention.isSelected = true
                                    binding.actionHashtag.isSelected = false
                                } else {
                                    // Stop searching
                                    suggestionViewModel.searchState = NONE

                                    // Reflect the suggestion state on the action button
                                    binding.actionMention.isSelected = false
                                    binding.actionHashtag.isSelected = false
                                    binding.listSuggestion.makeGone()
                                }
                            } else {
                                // Stop searching
                                suggestionViewModel.searchState = NONE

                                // Reflect the suggestion state on the action button
                                binding.actionMention.isSelected = false
                                binding.actionHashtag.isSelected = false
                                binding.listSuggestion.makeGone()
                            }
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                // Remaining count is 500 minus the length; at 512 characters the counter shows
                // -12, and the text is rebuilt with the first 500 plain and the last 12 on a red
                // background.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val remainingChars = 500 - s.length
                    binding.wordCount.text = remainingChars.toString()
                    if (remainingChars <= 0) {
                        // setTextKeepState calls this watcher again with the same string;
                        // lastCaption then matches, so the rebuild doesn't loop.
                        if (lastCaption != s.toString()) {
                            lastCaption = s.toString()
                            binding.fieldCaption.apply {
                                // setTextKeepState keeps the cursor position while the whole text
                                // is replaced with the highlighted version.
                                setTextKeepState(SpannedString(SpannableStringBuilder().apply {
                                    // Over the limit
                                    append(s.subSequence(0, 500).toString())

                                    val red = ResourcesCompat.getColor(resources, R.color.ixdenex_action_red_30_percent, null)
                                    val redHighlight = BackgroundColorSpan(red)
                                    val start = length
                                    append(s.subSequence(500, s.length).toString())
                                    setSpan(redHighlight, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                }))
                            }
                        }
                        // The counter stays red for every length at or over the limit.
                        binding.wordCount.setTextColor(ResourcesCompat.getColor(binding.fieldCaption.resources, R.color.ixdenex_action_red, null))
                    } else {
                        // Back under the limit, every background highlight is removed, and
                        // failures during removal are ignored.
                        val spans = binding.fieldCaption.editableText.getSpans(0, s.length, BackgroundColorSpan::class.java)
                        spans.forEach {
                            try {
                                binding.fieldCaption.editableText.removeSpan(it)
                            } catch (t: Throwable) {
                            }
                        }
                        lastCaption = s.toString()
                        // More than 10 left shows the normal colour; 1 to 10 left shows red as a
                        // warning, so 495 characters (5 left) is red.
                        if (remainingChars > 10) {
                            binding.wordCount.setTextColor(ResourcesCompat.getColor(binding.fieldCaption.resources, R.color.ixdenex_text_color_common_dark, null))
                        } else {
                            binding.wordCount.setTextColor(ResourcesCompat.getColor(binding.fieldCaption.resources, R.color.ixdenex_action_red, null))
                        }
                    }
                    // Runs on every keystroke so crossing the limit or restoring the original
                    // caption updates the Done button.
                    binding.tvActionDone.isEnabled = isSubmitEnabled()
                }
            })
        }
        binding.panelCaption.setOnClickListener(this::onCaptionClick)
        // The container's touch handler gives the caption focus and the keyboard on the first tap.
        binding.captionContainer.setOnTouchListener(CaptionTouchListener(binding, this))
        // Keeps focus off the counter so it stays hidden until the caption gains focus.
        binding.wordCount.clearFocus()

        // Suggestions
        binding.actionHashtag.setOnClickListener(this::onHashtagActionClick)
        binding.actionMention.setOnClickListener(this::onMentionActionClick)
        suggestionViewModel.hashtags.observe(viewLifecycleOwner, this::onHashtagSuggestionsChanged)
        suggestionViewModel.users.observe(viewLifecycleOwner, this::onMentionSuggestionsChanged)
        // When a hashtag or mention search starts and suggestions may show, stale mention results
        // are cleared and the list is made visible for the coming results.
        suggestionViewModel.searchStateLiveData.observe(viewLifecycleOwner, OneTimeEventObserver {
            when (it) {
                HASHTAG,
                MENTION -> {
                    lifecycleScope.launch(Dispatchers.Main) {
                        val listView = binding.listSuggestion
                        if (shouldShowSuggestions()) {
                            adapter.mentionList.clear()
                            adapter.notifyDataSetChanged()
                            listView.makeVisible()
                        }
                    }
                }
                else -> {
                }
            }
        })
    }

    /**
     * The counter is only visible while editing, and losing focus also hides the keyboard and the
     * suggestion list.
     */
    private fun onCaptionFocusChanged(v: View, hasFocus: Boolean) {
        binding.wordCount.isVisible = hasFocus
        if (!hasFocus) {
            DeviceUtils.hideKeyboard(binding.fieldCaption)
            binding.listSuggestion.makeGone()
        }
    }

    /**
     * The panel only opens the keyboard when the caption field is enabled.
     */
    private fun onCaptionClick(v: View) {
        if (binding.fieldCaption.isEnabled) {
            binding.fieldCaption.requestFocus()
            DeviceUtils.showKeyboard(binding.fieldCaption)
        }
    }

    /**
     * Works as a toggle: a trailing # is removed and search stops; a trailing @ is swapped for #;
     * otherwise # is appended, with a space before it when needed, so "nice" becomes "nice #" and
     * "" becomes "#". Each edit also runs the caption watcher.
     */
    private fun onHashtagActionClick(v: View) {
        binding.fieldCaption.requestFocus()

        val source = binding.fieldCaption.text
        val text = source.toString()
        if (text.endsWith("#")) {
            // Remove the #
            source.delete(text.length - 1, text.length)

            // Reset the state
            binding.actionHashtag.isSelected = false
            binding.actionMention.isSelected = false

            // Avoid showing suggestions
            suggestionViewModel.searchState = NONE
            binding.listSuggestion.makeGone()
        } else if (text.endsWith("@")) {
            source.delete(text.length - 1, text.length)
            source.append("#")

            // Highlight the hashtag button
            binding.actionHashtag.isSelected = true
            binding.actionMention.isSelected = false
            suggestionViewModel.searchState = HASHTAG
        } else {
            if (source.endsWith(" ")) {
                source.append("#")
            } else if (source.isNotEmpty()) {
                source.append(" #")
            } else {
                source.append("#")
            }
            binding.actionHashtag.isSelected = true
            binding.actionMention.isSelected = false
            suggestionViewModel.searchState = HASHTAG
        }
    }

    /**
     * Same as the hashtag shortcut with @: it removes a trailing @, swaps a trailing # for @, or
     * appends " @" after non-space text.
     */
    private fun onMentionActionClick(v: View) {
        binding.fieldCaption.requestFocus()

        val source = binding.fieldCaption.text
        val text = source.toString()
        if (text.endsWith("@")) {
            // Remove the @
            source.delete(text.length - 1, text.length)

            // Reset the state
            binding.actionMention.isSelected = false
            binding.actionHashtag.isSelected = false

            // Avoid showing suggestions
            suggestionViewModel.searchState = NONE
            binding.listSuggestion.makeGone()
        } else if (text.endsWith("#")) {
            source.delete(text.length - 1, text.length)
            source.append("@")

            // Highlight the mention button
            binding.actionMention.isSelected = true
            binding.actionHashtag.isSelected = false
            suggestionViewModel.searchState = MENTION
        } else {
            if (source.endsWith(" ")) {
                source.append("@")
            } else if (source.isNotEmpty()) {
                source.append(" @")
            } else {
                source.append("@")
            }
            binding.actionMention.isSelected = true
            binding.actionHashtag.isSelected = false
            suggestionViewModel.searchState = MENTION
        }
    }

    /**
     * Null or empty results are ignored, so the list keeps its previous content; shown results
     * switch the adapter filter to hashtags.
     */
    private fun onHashtagSuggestionsChanged(hashtags: List<Hashtag>?) {
        if (hashtags.isNullOrEmpty()) return
        if (shouldShowSuggestions()) {
            adapter.apply {
                filter = Search.HASHTAG
                hashtagList.clear()
                hashtagList.addAll(hashtags)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Same handling as hashtags, but it fills the mention list and switches the filter to
     * mentions.
     */
    private fun onMentionSuggestionsChanged(users: List<User>?) {
        if (users.isNullOrEmpty()) return
        if (shouldShowSuggestions()) {
            adapter.apply {
                filter = Search.MENTION
                mentionList.clear()
                mentionList.addAll(users)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Gives the helper this post, then sets up a muted preview bound to the view lifecycle, with
     * the preview driven by the helper's range and path.
     */
    private fun preparePreview() {
        // Media
        editThumbnailHelper.setVideo(feedVideo)
        binding.mediaPreview.apply {
            muted = true
            // Zoom resize mode
            resizeMode = 4
            lifecycle = viewLifecycleOwner.lifecycle
        }

        // Actions
        binding.imageThumbnail.setDebouncedClickListener {
            Analytics.getEventTrackers().track(VideoThumbnailEvent.Edit(currentUserId()))
            val direction = EditThumbnailDirections.toEditThumbnail()
            findNavController().navigate(direction)
        }

        // Thumbnail update
        editThumbnailHelper.trimRange.observe(viewLifecycleOwner, this::onThumbnailRangeChanged)
        editThumbnailHelper.path.observe(viewLifecycleOwner, this::onThumbnailPathChanged)
    }

    private fun onThumbnailRangeChanged(range: Pair<Long, Long>) {
        val startUs = range.first
        val endUs = range.second
        val localPath = editThumbnailHelper.path.value
        showMediaPreview(localPath, isTrimmed = editThumbnailHelper.isTrimmed(), startUs = startUs, endUs = endUs)
    }

    private fun onThumbnailPathChanged(localPath: String?) {
        val range = editThumbnailHelper.getCurrentTrimRange()
        val startUs = range.first
        val endUs = range.second
        showMediaPreview(localPath, isTrimmed = editThumbnailHelper.isTrimmed(), startUs = startUs, endUs = endUs)
    }

    /**
     * Each tap builds and shows a new popup menu. The view model holds the choice, and the
     * selector's selected state mirrors it. The label itself updates through the isPrivate
     * observer.
     */
    private fun prepareVisibilityButton() {
        binding.privacySelector.setOnClickListener { v ->
            createPrivacyPopup(v).setOnMenuItemClickListener { item ->
                when (item?.itemId) {
                    R.id.privacy_selection_public -> {
                        viewModel.setPrivate(false)
                        binding.privacySelector.isSelected = false
                    }
                    R.id.privacy_selection_private -> {
                        // Only switching to private is tracked, and that choice also hides the
                        // keyboard.
                        viewModel.setPrivate(true)
                        binding.privacySelector.isSelected = true

                        // Analytics - Track switching of privacy toggle
                        Analytics.getEventTrackers()
                            .track(IxdenexEvent.PostIxdenexTogglePrivateEvent)

                        // Dismiss keyboard
                        DeviceUtils.hideKeyboard(binding.fieldCaption)
                    }
                    else -> {
                    }
                }
                false
            }
        }
    }

    /**
     * Passes the current selection to the category chooser and applies the list it returns under
     * "result_selected_categories". The result LiveData is only observed when the navigation
     * lookup returns one.
     */
    private fun prepareVideoCategory() {
        binding.panelVideoCategory.setDebouncedClickListener {
            val args = bundleOf(
                "category_bundle" to CategoryBundle(viewModel.getSelectedCategoriesOrEmpty())
            )
            findNavController().navigate(R.id.action_choose_ixdenex_category, args)
        }

        findNavController().getNavigationResult<List<IxdenexCategory>>("result_selected_categories")?.observe(viewLifecycleOwner) { result ->
            viewModel.setSelectedCategories(result)
        }
    }

    /**
     * Stops the preview before saving. The caption, the trimmed flag and the helper's trim range
     * go to save, and the range must already hold a value, since the !! assertion throws
     * otherwise.
     */
    private fun submitEdits() {
        binding.mediaPreview.onStop()

        // Update the ixdenex
        val caption = binding.fieldCaption.text.toString()
        val isPlayingTrimmedMedia = editThumbnailHelper.isTrimmed()

        // Analytics: Tracks a SaveIxdenexInfoEvent
        Analytics.getEventTrackers().track(
            event = IxdenexEvent.SaveInfo(
                categories = categories,
                hashtags = caption.extractHashtags(),
                userId = currentUserId(),
                videoId = feedVideo.videoId
            )
        )

        viewModel.save(caption, editThumbnailHelper.trimRange.value!!, isPlayingTrimmedMedia)
    }

    /**
     * Equal to "Done is enabled or the caption is over 500 characters", so an unchanged caption
     * under the limit shows no suggestions.
     */
    private fun shouldShowSuggestions(): Boolean {
        return binding.tvActionDone.isEnabled || (!binding.tvActionDone.isEnabled && binding.fieldCaption.text.length > 500)
    }

    /**
     * The menu is shown before the caller attaches its click listener; the listener still applies
     * because items are only clicked afterwards.
     */
    private fun createPrivacyPopup(anchor: View): PopupMenu {
        val popup = PopupMenu(requireContext(), anchor)
        popup.menuInflater.inflate(R.menu.privacy_selection_menu, popup.menu)
        popup.show()
        return popup
    }

    /**
     * Replaces the partial term after the last # with the chosen name and a space, so "hi #fo"
     * becomes "hi #food ".
     */
    private fun insertHashtag(hashtag: Hashtag) {
        val source = binding.fieldCaption.text
        val text = source.toString()
        source.delete(text.lastIndexOf("#") + 1, text.length)
        source.append("${hashtag.name} ")
    }

    /**
     * Same as insertHashtag for the text after the last @, using the username.
     */
    private fun insertMention(user: User) {
        val source = binding.fieldCaption.text
        val text = source.toString()
        source.delete(text.lastIndexOf("@") + 1, text.length)
        source.append("${user.username} ")
    }

    /**
     * A local path with a trim plays that clip between startUs and endUs. Otherwise a still image
     * is shown, using previewUrl when it isn't blank and imageUrl if it is.
     */
    private fun showMediaPreview(localPath: String?, isTrimmed: Boolean, startUs: Long, endUs: Long) {
        if (localPath != null && isTrimmed) {
            binding.mediaPreview.playVideo(localPath, startUs, endUs)
        } else {
            binding.mediaPreview.setMedia(MediaType.IMAGE,
                if (feedVideo.previewUrl.isNotBlank()) {
                    feedVideo.previewUrl
                } else {
                    feedVideo.imageUrl
                }
            )
        }
    }

    private fun updatePrivacyLabel(isPrivate: Boolean) {
        binding.selectedPrivacy.text = if (isPrivate) {
            getString(R.string.label_privacy_private)
        } else {
            getString(R.string.label_privacy_public)
        }
    }

    /**
     * Loads the saved caption with the cursor at the end and clears both shortcut buttons, because
     * the watcher may have selected one from the caption's last character.
     */
    private fun populateCaption() {
        // Caption
        binding.fieldCaption.setText(feedVideo.caption)
        binding.fieldCaption.setSelection(feedVideo.caption.length)

        binding.actionHashtag.deselectView()
        binding.actionMention.deselectView()
    }

    /**
     * The OK action has an empty handler, so it only dismisses the dialog.
     */
    private fun displayErrorDialog(message: String) {
        val dialog = CommonDialog.create(
            title = getString(R.string.label_error),
            message = message,
            primaryAction = getString(R.string.label_ok)
        )
        dialog.setOnPrimaryAction { }
        dialog.showIfNeeded(childFragmentManager)
    }

    /**
     * Unsaved caption, trim or other changes trigger a discard prompt. Discard closes the screen
     * and Cancel leaves the edits in place; without changes the screen closes at once.
     */
    private fun doOnNavigateBack() {
        val caption = binding.fieldCaption.text.toString()
        val rangeUpdate = editThumbnailHelper.isTrimmed()
        if (viewModel.hasChanges(caption, rangeUpdate)) {
            // Confirm cancellation
            val dialog = CommonDialog.create(
                title = getString(R.string.title_discard_changes),
                message = getString(R.string.discard_changes_ixdenex_info),
                primaryAction = getString(R.string.label_discard),
                secondaryAction = getString(R.string.label_cancel)
            )
            dialog.setOnPrimaryAction { closeScreen() }
            dialog.showIfNeeded(childFragmentManager)
        } else {
            closeScreen()
        }
    }

    /**
     * Disabled when the trimmed caption matches the saved one, privacy and categories are
     * unchanged and the preview isn't trimmed. Otherwise it is enabled only up to 500 characters,
     * so "Hello " against a saved "Hello" stays disabled.
     */
    private fun isSubmitEnabled(): Boolean {
        val unchanged = viewModel.currentCaption.trim() == binding.fieldCaption.text.toString().trim() &&
                !viewModel.hasPrivacyOrCategoryChange()
        if (unchanged && !editThumbnailHelper.isTrimmed()) {
            return false
        }
        return binding.fieldCaption.getTextString().length <= 500
    }

    /**
     * Resets the helper after navigating up, so its trim and path don't stay set for the next time
     * the helper is obtained.
     */
    private fun closeScreen() {
        findNavController().navigateUp()
        editThumbnailHelper.reset()
    }

    /**
     * The first touch while the caption lacks focus focuses it, forces the keyboard open and
     * consumes the event. Later touches return false so normal cursor handling runs.
     */
    private class CaptionTouchListener(
        private val binding: FragmentEditIxdenexDetailsBinding,
        private val fragment: EditIxdenexDetailsFragment
    ) : View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return if (!binding.fieldCaption.hasFocus()) {
                binding.fieldCaption.requestFocus()
                // The keyboard is requested through the activity's InputMethodManager, and nothing
                // happens if the fragment is no longer attached.
                val imm = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.toggleSoftInputFromWindow(binding.fieldCaption.applicationWindowToken, InputMethodManager.SHOW_FORCED, 0)
                true
            } else {
                false
            }
        }
    }
}
