/*
 * A full-screen comment dialog that also suggests hashtags and mentions while the user types. Each
 * edit to the field updates the send button and clears the suggestion lists. It then sets the
 * shared view model's search state from the text and schedules a lookup 400 ms later. The view
 * model's LiveData feeds results back into the adapter, and picking a suggestion rewrites the text
 * after the last '#' or '@'. The host activity's soft-input mode is saved in onCreate and restored
 * on dismiss. Callers register listeners before showing, and submitting hands non-blank text to
 * the post listener and then dismisses.
 */
package com.ixdenex.android.app.ui.screen.feed.detail

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.containsHashtag
import com.ixdenex.android.app.data.util.containsMention
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMDialogFragment
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.common.widgets.makeInvisible
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.camera.SuggestionInputViewModel
import com.ixdenex.android.app.ui.screen.save.SaveIxdenexPresenter
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.databinding.DialogFeedDetailCommentInputBinding
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.mvvm.GlobalEventBus
import app.event.ViewStateEvent
import app.ui.search.SearchResultsAdapter
import java.io.Serializable
import kotlin.random.Random

/**
 * Built through newInstance so that requireArguments in the lazy fields finds a bundle; listeners
 * are plain fields set by the caller, so they are not restored if the fragment is recreated.
 */
class CommentInputDialog : BaseMVVMDialogFragment<DialogFeedDetailCommentInputBinding>(){

    companion object {
        private const val ARGS_PRESET_TEXT = "preset_text"
        private const val ARGS_SHOW_METHOD = "show_method"
        private const val ARGS_COMMENT_FROM_FEED = "from_feed"

        /**
         * showMethod can go into the bundle because ShowMethod is Serializable; a null presetText
         * means onViewCreated applies no preset.
         */
        fun newInstance(
            presetText: String? = null,
            showMethod: ShowMethod = ShowMethod.NORMAL,
            fromFeed: Boolean
        ) =
            CommentInputDialog().apply {
                arguments = bundleOf(
                    ARGS_PRESET_TEXT to presetText,
                    ARGS_SHOW_METHOD to showMethod,
                    ARGS_COMMENT_FROM_FEED to fromFeed
                )
            }
    }

    /**
     * Once(key) uses key as a boolean preference flag so the dialog is shown a single time per
     * key; NORMAL shows on every call.
     */
    sealed class ShowMethod : Serializable {
        data class Once(val key: String) : ShowMethod()
        object NORMAL : ShowMethod()
    }

    /**
     * Called only from submitComment, and only with non-blank text.
     */
    private var postCommentListener: ((text: String) -> Unit)? = null
    private val presetText by lazy { requireArguments().getString(ARGS_PRESET_TEXT) }
    /**
     * The cast assumes the bundle holds a ShowMethod, which newInstance always writes.
     */
    private val showMethod by lazy { requireArguments().getSerializable(ARGS_SHOW_METHOD) as ShowMethod }
    private val fromFeed by lazy { requireArguments().getBoolean(ARGS_COMMENT_FROM_FEED) }

    private var showListener: (() -> Unit)? = null
    /**
     * Run by showIfNeeded in place of showing when a Once key is already set.
     */
    private var alreadyShownCallback: (() -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null

    private var textChangedListener: ((String) -> Unit)? = null
    /**
     * Scoped to the parent fragment, so the parent shares this view model; requireParentFragment
     * throws if the dialog was not added by a child fragment's manager.
     */
    private val suggestionViewModel: SuggestionInputViewModel by viewModels({ requireParentFragment() })
    /**
     * Both lateinit fields are assigned in onViewCreated; applySearchState, the show*Suggestions
     * methods and onDismiss touch them and throw if they run before that.
     */
    private lateinit var suggestionAdapter: SearchResultsAdapter
    private lateinit var inputCheckRunnable: Runnable
    /**
     * Local copy of the search state, separate from suggestionViewModel.searchState; it is set by
     * applySearchState and reset on selection, and startInputCheck reads it to decide whether to
     * hide the list.
     */
    private var searchState = SuggestionInputViewModel.SearchState.NONE
    /**
     * Main-looper handler used only to debounce inputCheckRunnable.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Null when there was no activity window at onCreate, in which case onDismiss restores
     * nothing.
     */
    private var hostSoftInputMode: Int? = null

    override fun getTheme(): Int {
        return if (fromFeed)
            R.style.NewIxdenexTheme_Dialog_Comment_TransparentStatusBar
        else
            R.style.NewIxdenexTheme_Dialog_Comment_GreyStatusBar
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DialogFeedDetailCommentInputBinding =
        { inflater: LayoutInflater, viewGroup: ViewGroup?, attach: Boolean -> DialogFeedDetailCommentInputBinding.inflate(inflater, viewGroup, attach) }

    fun setDismissListener(onDismiss: () -> Unit) {
        dismissListener = onDismiss
    }

    fun setPostCommentListener(onPostComment: (text: String) -> Unit) {
        postCommentListener = onPostComment
    }

    /**
     * With Once("k") and the "k" flag unset, the flag is written true before show, so a second
     * call with the same key goes to alreadyShownCallback. A random tag keeps the dialog from
     * colliding with other fragment tags.
     */
    fun showIfNeeded(manager: FragmentManager) {
        if (showMethod is ShowMethod.Once) {
            val prefs = AppPreferences.getInstance().getPreferences()
            if (!prefs.getBoolean((showMethod as ShowMethod.Once).key, false)) {
                AppPreferences.getInstance().newEditor()
                    .putBoolean((showMethod as ShowMethod.Once).key, true).apply()
                show(manager, Random.nextInt().toString())
            } else {
                alreadyShownCallback?.invoke()
            }
        } else {
            show(manager, Random.nextInt().toString())
        }
    }

    /**
     * Clears only the mention list before showing the list; hashtag entries stay until the next
     * text change or showHashtagSuggestions.
     */
    fun applySearchState(state: SuggestionInputViewModel.SearchState) {
        searchState = state
        suggestionAdapter.mentionList.clear()
        suggestionAdapter.notifyDataSetChanged()
        binding.listSuggestion.makeVisible()
    }

    /**
     * Replaces the hashtag list and switches the adapter filter; the observers in onViewCreated
     * always pass loadMore as true.
     */
    fun showHashtagSuggestions(hashtags: List<Hashtag>, loadMore: Boolean) {
        suggestionAdapter.filter = SaveIxdenexPresenter.Search.HASHTAG
        suggestionAdapter.hashtagList.clear()
        suggestionAdapter.hashtagList.addAll(hashtags)
        suggestionAdapter.notifyDataSetChanged()
        binding.listSuggestion.setHasLoadMore(loadMore)
    }

    fun showMentionSuggestions(users: List<User>, loadMore: Boolean) {
        suggestionAdapter.filter = SaveIxdenexPresenter.Search.MENTION
        suggestionAdapter.mentionList.clear()
        suggestionAdapter.mentionList.addAll(users)
        suggestionAdapter.notifyDataSetChanged()
        binding.listSuggestion.setHasLoadMore(loadMore)
    }

    /**
     * For "nice #ca", lastIndexOf gives 5, so indices 6..8 are deleted and "cats " is appended,
     * giving "nice #cats ". The trailing space makes handleInputChange reset the state to NONE.
     * Without a '#', the index is -1 and the whole text is replaced.
     */
    private fun replaceHashtagText(hashtag: Hashtag) {
        val currentText = binding.commentInput.text
        val cursorPos = currentText.toString().lastIndexOf("#")
        currentText?.delete(cursorPos + 1, currentText.length)
        currentText?.append(hashtag.name)
        currentText?.append(" ")
    }

    /**
     * Same rewrite as replaceHashtagText, anchored at the last '@' and inserting the username.
     */
    private fun replaceMentionText(user: User) {
        val currentText = binding.commentInput.text
        val cursorPos = currentText.toString().lastIndexOf("@")
        currentText?.delete(cursorPos + 1, currentText.length)
        currentText?.append(user.username)
        currentText?.append(" ")
    }

    /**
     * Whitespace-only text such as "   " counts as blank, so the button is both deselected and
     * disabled.
     */
    private fun updateSubmitState(text: String) {
        val shouldEnableSend = text.isNotBlank()
        binding.submitCommentImage.isSelected = shouldEnableSend
        binding.submitCommentImage.isEnabled = shouldEnableSend
    }

    /**
     * Waits until the lifecycle is at least STARTED, then posts to the view's queue. setText fires
     * the TextWatcher, so the send state and suggestion checks run for the preset too. The cursor
     * is then moved to the end.
     */
    fun updateTextFieldWithPresetText(text: String) =
        lifecycleScope.launchWhenStarted {
            binding.commentInput.post {
                binding.commentInput.setText(text)
                binding.commentInput.setSelection(binding.commentInput.text?.length ?: 0)
            }
        }

    /**
     * The listener runs before the keyboard is hidden and the dialog dismissed, so it sees the
     * text while the dialog is still attached.
     */
    private fun submitComment() {
        val inputText = binding.commentInput.text.toString()
        if (inputText.isBlank()) return
        postCommentListener?.invoke(inputText)
        DeviceUtils.hideKeyboard(binding.commentInput)
        dismiss()
    }

    private fun handleInputChange(inputStr: String) {
        when {
            inputStr.endsWith(" ") -> {
                suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.NONE
                hideSuggestions()
            }
            inputStr.endsWith("@") -> suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.MENTION
            inputStr.endsWith("#") -> suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.HASHTAG
            else -> {
                val hashIndex = inputStr.lastIndexOf("#")
                val mentionIndex = inputStr.lastIndexOf("@")
                if (hashIndex >= 0 && hashIndex > mentionIndex) {
                    val hashtagText = inputStr.substring(hashIndex)
                    if (hashtagText.containsHashtag()) {
                        suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.HASHTAG
                    } else {
                        suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.NONE
                        hideSuggestions()
                    }
                } else if (mentionIndex >= 0 && mentionIndex > hashIndex) {
                    val mentionText = inputStr.substring(mentionIndex)
                    if (mentionText.containsMention()) {
                        suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.MENTION
                    } else {
                        suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.NONE
                        hideSuggestions()
                    }
                } else {
                    suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.NONE
                    hideSuggestions()
                }
            }
        }
    }

    /**
     * Runs 400 ms after the last keystroke and passes the full text to the view model. The list is
     * hidden only if the local searchState is still NONE after that call.
     */
    private fun startInputCheck() {
        lifecycleScope.launchWhenStarted {
            suggestionViewModel.loadSuggestions(binding.commentInput.text.toString())
            if (searchState == SuggestionInputViewModel.SearchState.NONE) {
                binding.listSuggestion.makeInvisible()
            }
        }
    }

    fun hideSuggestions() {
        binding.listSuggestion.makeInvisible()
    }

    /**
     * Saves the host's mode before setting ADJUST_NOTHING so the screen behind does not resize for
     * the keyboard; onCreateDialog and onStart set the same modes again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostSoftInputMode = activity?.window?.attributes?.softInputMode
        activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(SOFT_INPUT_STATE_ALWAYS_VISIBLE or SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.run {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // requestFeature has to come before the window's content is set, which is why it sits
            // in onCreateDialog.
            requestFeature(Window.FEATURE_NO_TITLE)
            activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_NOTHING)
            setSoftInputMode(SOFT_INPUT_STATE_ALWAYS_VISIBLE or SOFT_INPUT_ADJUST_RESIZE)
            setDimAmount(0.15f)
        }
        dialog.setOnShowListener { showListener?.invoke() }
        return dialog
    }

    /**
     * Restores the host's soft-input mode and empties the adapter. Removing the pending runnable
     * stops a debounced lookup from running after dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        hostSoftInputMode?.let { activity?.window?.setSoftInputMode(it) }
        suggestionAdapter.mentionList.clear()
        suggestionAdapter.hashtagList.clear()
        suggestionAdapter.notifyDataSetChanged()
        dismissListener?.invoke()
        handler.removeCallbacks(inputCheckRunnable)
    }

    /**
     * Runs on every start, so the full-screen size and input modes are reapplied after the dialog
     * returns from the background.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_NOTHING)
            setSoftInputMode(SOFT_INPUT_STATE_ALWAYS_VISIBLE or SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created before the TextWatcher is attached, because the watcher uses both
        // inputCheckRunnable and suggestionAdapter on its first call.
        inputCheckRunnable = Runnable { startInputCheck() }
        suggestionAdapter = SearchResultsAdapter()
        // On a selection, both the view model state and the local state go back to NONE and the
        // filter is cleared, so a stale list is not shown again.
        suggestionAdapter.listener = object : SearchResultsAdapter.SearchActionListener {
            override fun onHashtagSelected(hashtag: Hashtag) {
                replaceHashtagText(hashtag)

                suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.NONE
                searchState = SuggestionInputViewModel.SearchState.NONE
                suggestionAdapter.filter = SaveIxdenexPresenter.Search.NONE
                suggestionAdapter.notifyDataSetChanged()
                binding.listSuggestion.makeInvisible()
            }

            override fun onUserSelected(user: User) {
                replaceMentionText(user)

                suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.NONE
                searchState = SuggestionInputViewModel.SearchState.NONE
                suggestionAdapter.filter = SaveIxdenexPresenter.Search.NONE
                suggestionAdapter.notifyDataSetChanged()
                binding.listSuggestion.makeInvisible()
            }
        }
        binding.listSuggestion.adapter = suggestionAdapter
        binding.listSuggestion.layoutManager = LinearLayoutManager(binding.listSuggestion.context, LinearLayoutManager.VERTICAL, false)

        binding.commentInput.apply {
            imeOptions = EditorInfo.IME_ACTION_SEND
            setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
            addTextChangedListener(object : TextWatcher {
                // Each edit cancels the pending lookup and posts a new one. Typing "#ca" quickly
                // therefore leads to a single lookup 400 ms after the 'a'. Blank text posts
                // nothing.
                override fun afterTextChanged(s: Editable?) {
                    val str = s.toString()
                    this@CommentInputDialog.handler.removeCallbacks(inputCheckRunnable)
                    updateSubmitState(str)
                    suggestionAdapter.mentionList.clear()
                    suggestionAdapter.hashtagList.clear()
                    suggestionAdapter.notifyDataSetChanged()

                    // Debounce the suggestion lookup while the user is typing
                    if (str.isNotBlank()) {
                        this@CommentInputDialog.handler.postDelayed(inputCheckRunnable, 400L)
                    }

                    handleInputChange(str)

                    textChangedListener?.invoke(str)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            // Returning true consumes the IME send action; other actions go to the default
            // handling.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submitComment()
                    true
                } else {
                    false
                }
            }
            setOnBackListener { dismiss() }
            requestFocus()
        }

        // Apply the preset text (after the TextChangedListener is added)
        presetText?.let { updateTextFieldWithPresetText(it) }

        // Sets the initial send state, since the preset is applied later through a post.
        updateSubmitState(binding.commentInput.text.toString())

        binding.submitCommentImage.setClickListener { submitComment() }
        // A tap on the root outside the child views dismisses the dialog; a tap on the suggestion
        // list dismisses it only while the list is empty.
        binding.root.setClickListener { dismiss() }
        binding.listSuggestion.setOnClickListener { if (suggestionAdapter.itemCount == 0) dismiss() }

        // Null or empty results are ignored, so the list stays as afterTextChanged left it, which
        // is cleared.
        suggestionViewModel.hashtags.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) return@observe
            showHashtagSuggestions(it, true)
        }

        suggestionViewModel.users.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) return@observe
            showMentionSuggestions(it, true)
        }

        // Each event is handled once. Only HASHTAG and MENTION reach applySearchState, so the
        // local searchState returns to NONE only through a selection.
        suggestionViewModel.searchStateLiveData.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                if (it == SuggestionInputViewModel.SearchState.HASHTAG || it == SuggestionInputViewModel.SearchState.MENTION) {
                    applySearchState(event.peekContent())
                }
            }
        }

        // The close, like and share views appear only when the dialog is opened from the feed.
        binding.viewClose.visibility = if (fromFeed) VISIBLE else GONE
        binding.viewLike.visibility = if (fromFeed) VISIBLE else GONE
        binding.viewShare.visibility = if (fromFeed) VISIBLE else GONE


        // Dismisses first, then posts ViewStateOne; like and share only post their events and keep
        // the dialog open.
        binding.viewClose.setClickListener {
            dismiss()
            GlobalEventBus.post(ViewStateEvent.ViewStateOne)
        }
        binding.viewLike.setClickListener {
            GlobalEventBus.post(ViewStateEvent.ViewStateTwo)
        }
        binding.viewShare.setClickListener {
            GlobalEventBus.post(ViewStateEvent.ViewStateThree)
        }
    }
}
