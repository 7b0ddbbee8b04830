/*
 * Search bar that inflates a bound layout holding a text field and a clear action, keeps the typed
 * text lowercase, and reports text changes, focus changes, submissions and clears to an optional
 * SearchFunctionListener. Text edits reach the listener through onTextChanged, except for the one
 * change that follows submitSearch writing the term into the field. submitSearch sets the
 * initialText flag first, so that write is not reported as a fresh edit. getLiveData gives a
 * separate, debounced stream of the field's text. Events raised before a listener is assigned are
 * dropped.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.ixdenex.android.R
import com.ixdenex.android.app.util.ui.textChanges
import app.ui.binding.SearchViewBinding
import java.util.Locale
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class IxdenexSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    companion object {}

    /**
     * One-shot flag: while true, the next onTextChanged clears it instead of notifying the
     * listener.
     */
    private var initialText = false

    /**
     * Inflation happens on first access, which is initView during init, through the fieldSearch
     * getter.
     */
    private val binding by lazy {
        SearchViewBinding.inflate(LayoutInflater.from(context), this)
    }

    private val actionClearSearch: FrameLayout
        get() = binding.actionClearSearch

    private val fieldSearch: EditText
        get() = binding.fieldSearch

    private val searchContainer: LinearLayout
        get() = binding.searchContainer

    /**
     * Maps each change to a String, drops consecutive repeats, then emits only after 500 ms
     * without a newer value; typing "a" then "ab" quickly yields only "ab". Each call builds a new
     * flow.
     */
    @OptIn(FlowPreview::class)
    private fun getFlow() = fieldSearch.textChanges()
        .map { it.toString() }
        .distinctUntilChanged()
        .debounce(500)

    /**
     * When null, text, focus, submit and clear events are silently ignored.
     */
    var onSearchFunctionListener: SearchFunctionListener? = null

    init {
        initView()
    }

    private fun initView() {
        orientation = HORIZONTAL

        // The dimension is truncated to whole pixels by toInt.
        minimumHeight = resources.getDimension(R.dimen.common_panel_height).toInt()

        fieldSearch.requestFocus()

        // Stays hidden until afterTextChanged sees non-empty text.
        actionClearSearch.makeGone()
        // The listener hears onSearchCleared before the text is emptied, and the emptying then
        // also reaches onSearchTextChanged with "".
        actionClearSearch.setOnClickListener {
            onSearchFunctionListener?.onSearchCleared()
            fieldSearch.setText("")
        }

        fieldSearch.setOnFocusChangeListener { _, hasFocus ->
            onSearchFunctionListener?.onSearchFocusChanged(hasFocus)
        }

        // watch search text changes
        fieldSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val str = s.toString()
                // Locale.US keeps lowercasing independent of the device language.
                val lowercase = str.lowercase(Locale.US)
                // Rewriting only when the text differs stops recursion, because setText re-enters
                // this watcher and then finds the text already lowercase.
                if (lowercase != s.toString()) {
                    fieldSearch.setText(lowercase)
                    // setText resets the caret, so it is put back at the end.
                    fieldSearch.setSelection(fieldSearch.text.length)
                }

                // display clear search field action
                actionClearSearch.visibility =
                    if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isInitialText()) {
                    setInitialText(false)
                } else {
                    onSearchFunctionListener?.onSearchTextChanged(s.toString())
                }
            }
        })
        // The IME search action submits the trimmed text unless it is blank and consumes the
        // event. Other actions return false so default handling still runs.
        fieldSearch.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    fieldSearch.text.run {
                        if (!trim().isBlank()) {
                            submitSearch(trim().toString(), true)
                        }
                    }
                    return@setOnEditorActionListener true
                }
                else -> {
                    return@setOnEditorActionListener false
                }
            }
        }
    }

    fun performClearSearch(): Boolean = actionClearSearch.performClick()

    /**
     * Each call creates a new LiveData over a new flow, which collects only while observed.
     */
    fun getLiveData(): LiveData<String> {
        return getFlow().asLiveData()
    }

    fun getSearchField(): EditText {
        return fieldSearch
    }

    fun getSearchTerm(): String {
        return fieldSearch.text.toString()
    }

    fun requestSearchFocus(): Boolean {
        return fieldSearch.requestFocus()
    }

    fun submitSearch(searchTerm: String, fromAction: Boolean) {
        if (!fieldSearch.hasFocus()) {
            fieldSearch.requestFocus()
        }
        // The listener is notified before the field is synced, so it sees the submitted term even
        // if the field still shows something else.
        onSearchFunctionListener?.onSearchSubmitted(searchTerm, fromAction)
        val currentSearch = fieldSearch.text.toString()
        if (currentSearch != searchTerm) {
            // To avoid submitting duplicate searches
            initialText = true
            fieldSearch.setText(searchTerm)
            // Caret goes to the end of the newly written term.
            fieldSearch.setSelection(searchTerm.length)
        }
    }

    /**
     * Does nothing unless the container's layout params support margins. Top and bottom margins
     * are kept.
     */
    fun setSearchMargins(left: Int, right: Int) {
        (searchContainer.layoutParams as? MarginLayoutParams)?.apply {
            setMargins(left, this.topMargin, right, this.bottomMargin)
            searchContainer.requestLayout()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        fieldSearch.isEnabled = enabled
        actionClearSearch.isEnabled = enabled
    }

    fun setHint(hint: String) {
        fieldSearch.hint = hint
    }

    fun isInitialText(): Boolean {
        return initialText
    }

    fun setInitialText(initialText: Boolean) {
        this.initialText = initialText
    }

    /**
     * Leaves initialText untouched, so the listener does receive this change.
     */
    fun setSearchFieldText(text: String) {
        fieldSearch.setText(text)
    }

    fun setSearchViewBackground(drawable: Drawable) {
        searchContainer.background = drawable
    }

    interface SearchFunctionListener {
        fun onSearchTextChanged(searchTerm: String)

        fun onSearchFocusChanged(hasFocus: Boolean)

        fun onSearchSubmitted(searchTerm: String, fromAction: Boolean)

        fun onSearchCleared()
    }
}
