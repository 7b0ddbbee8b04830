/*
 * An EditText that holds a list of suggested strings and hands them out one at a time, starting
 * again from the first after the last.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class LMSuggestedValueTextFieldView : AppCompatEditText {

    private val suggestedValues = mutableListOf<String>()
    /**
     * The index of the next value to return; it is -1 until the first request.
     */
    private var valueIndex: Int = -1

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, android.R.attr.editTextStyle)

    constructor(context: Context, attrs: AttributeSet, defStyleAttrs: Int) : super(context, attrs, defStyleAttrs)

    fun addSuggestedValues(values: Collection<String>) {
        suggestedValues.addAll(values)
    }

    fun clearSuggestedValues() {
        suggestedValues.clear()
    }

    fun nextSuggestedValue(): String? {
        if (suggestedValues.isNotEmpty()) {
            try {
                // An index outside the list wraps to 0; with three values, calls return the first,
                // second, third, then the first again, and an empty list yields null.
                if (valueIndex < 0 || valueIndex >= suggestedValues.size) {
                    valueIndex = 0
                }
                val nextValue = suggestedValues[valueIndex] as String
                valueIndex++
                return nextValue
            } catch (e: ClassCastException) {
            }
        }
        return null
    }
}
