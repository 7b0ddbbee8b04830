/*
 * Text field panel with a leading icon and a suggestion button that steps through a list of preset
 * values. The constructor inflates the layout, keeps the icon, button and field, and relays the
 * field's text watcher events to up to three optional listeners. Each tap on the suggestion button
 * calls showNextSuggestion. That call writes the next value into the field, wraps back to the
 * first after the last, and moves the cursor to the end.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.ixdenex.android.R

import java.util.ArrayList

class LMSuggestedValueTextFieldPanel : FrameLayout{
    private val icon: ImageView
    private val suggestionIcon: ImageView
    private val fieldValue: EditText

    private val suggestions = ArrayList<String>()
    /**
     * Index of the next suggestion to show; -1 or any out-of-range value restarts at the first
     * entry.
     */
    private var suggestionIndex = -1

    /**
     * All three are read at each text change, so they may be set or replaced at any time; a null
     * listener drops its event.
     */
    var onTextChangeListener: OnTextChangeListener? = null
    var beforeTextChangeListener: BeforeTextChangeListener? = null
    var afterTextChangeListener: AfterTextChangeListener? = null

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        // Inflated without a parent and attached with addView at the end of the constructor, after
        // all lookups and listeners are set up.
        val view = LayoutInflater.from(context).inflate(R.layout.div_suggested_value, null)

        icon = view.findViewById(R.id.icon_field_value)
        suggestionIcon = view.findViewById(R.id.icon_suggestion)
        fieldValue = view.findViewById(R.id.field_value)
        fieldValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                afterTextChangeListener?.afterTextChanged(p0)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                beforeTextChangeListener?.beforeTextChanged(p0, p1, p2, p3)
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                onTextChangeListener?.onTextChanged(p0, p1, p2, p3)
            }

        })
        suggestionIcon.setOnClickListener { onSuggestionIconClick(it) }
        addView(view)
    }

    private fun onSuggestionIconClick(view: View) {
        showNextSuggestion()
    }

    fun showNextSuggestion() {
        if (suggestions.isNotEmpty()) {
            try {
                // Wraps the index: with two values, successive calls show the first, then the
                // second, then the first again as index 2 resets to 0.
                if (suggestionIndex < 0 || suggestionIndex >= suggestions.size) {
                    suggestionIndex = 0
                }
                // Setting the text also triggers the relayed text listeners, so they see suggested
                // values the same way as typed ones.
                fieldValue.setText(suggestions[suggestionIndex])
                suggestionIndex++
            } catch (e: ClassCastException) {
                suggestionIcon.hide()
            }
        } else {
            // With no suggestions the button is hidden; setSuggestions does not show it again, so
            // that needs setSuggestionIconVisibility.
            suggestionIcon.hide()
        }
        setTextSelection(textLength)
    }

    fun getText(): String {
        return fieldValue.text.toString()
    }

    val textLength: Int
        get() {
            return fieldValue.length()
        }

    fun setText(text: String?) {
        fieldValue.setText(text)
    }

    fun setText(resId: Int) {
        fieldValue.setText(resId)
    }

    fun setIcon(resId: Int) {
        icon.setImageResource(resId)
    }

    fun setIcon(drawable: Drawable) {
        icon.setImageDrawable(drawable)
    }

    fun setIcon(bitmap: Bitmap) {
        icon.setImageBitmap(bitmap)
    }

    /** The names the suggestion icon cycles through, from the first. */
    fun setSuggestions(values: List<String>) {
        // Copies the values, so later changes to the caller's list do not affect the cycle.
        suggestions.clear()
        suggestions.addAll(values)
        suggestionIndex = -1
    }

    fun clearSuggestions() {
        suggestions.clear()
        suggestionIndex = -1
    }

    fun setSuggestionIconVisibility(visibility: Int) {
        suggestionIcon.visibility = visibility
    }

    /**
     * The index must lie between 0 and the current text length, or EditText throws.
     */
    fun setTextSelection(index: Int) {
        fieldValue.setSelection(index)
    }

    interface OnTextChangeListener {
        fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int)
    }

    interface BeforeTextChangeListener {
        fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int)
    }

    interface AfterTextChangeListener {
        fun afterTextChanged(editable: Editable?)
    }
}
