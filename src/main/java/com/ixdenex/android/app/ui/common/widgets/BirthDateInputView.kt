/*
 * Maps the first two fields, input1 and input2, onto day and month by isUS, so callers read and
 * write through inputDay, inputMonth and setDate rather than the fields. The fields are bound in
 * onFinishInflate, so the getters and setters work only after inflation. One shared watcher and
 * one shared focus listener serve all three fields.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ixdenex.android.R

/**
 * Birthdate entry in three fields: day and month (month first in the US order) and year. Its
 * children come from the birth_date_input layout. onInputChanged gets whether all three fields
 * are filled after every edit; onFocusChanged gets every focus change of a field.
 */
class BirthDateInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var onInputChanged: ((Boolean) -> Unit)? = null
    var onFocusChanged: ((Boolean) -> Unit)? = null

    /**
     * False puts the day in input1 and the month in input2; true swaps them, and only the labels
     * and this mapping change.
     */
    private var isUS = false
    private lateinit var input1: EditText
    private lateinit var input2: EditText
    private lateinit var yearField: EditText
    private lateinit var label1: TextView
    private lateinit var label2: TextView
    private lateinit var errorLabel: TextView

    init {
        orientation = VERTICAL
    }

    /**
     * With isUS true and fields "07" and "12", inputDay is "12" and inputMonth is "07";
     * surrounding spaces are trimmed.
     */
    val inputDay: String
        get() = (if (isUS) input2 else input1).text.toString().trim()

    val inputMonth: String
        get() = (if (isUS) input1 else input2).text.toString().trim()

    val inputYear: String
        get() = yearField.text.toString().trim()

    override fun onFinishInflate() {
        super.onFinishInflate()
        input1 = findViewById<EditText>(R.id.et_input_1)
        input2 = findViewById<EditText>(R.id.et_input_2)
        yearField = findViewById<EditText>(R.id.et_year)
        label1 = findViewById<TextView>(R.id.label_input_1)
        label2 = findViewById<TextView>(R.id.label_input_2)
        errorLabel = findViewById<TextView>(R.id.tv_error)
        findViewById<TextView>(R.id.label_year).setText(R.string.label_birthdate_year)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Fires on every edit, including the setText calls of setUS and setDate, so a
                // filled-in date is reported then too.
                onInputChanged?.invoke(isComplete())
            }
        }
        val focusListener = View.OnFocusChangeListener { _, hasFocus -> onFocusChanged?.invoke(hasFocus) }
        for (field in listOf(input1, input2, yearField)) {
            field.addTextChangedListener(watcher)
            field.onFocusChangeListener = focusListener
        }
        // Sets the labels for the starting day-first order.
        applyOrder()
    }

    private fun isComplete(): Boolean =
        inputDay.isNotBlank() && inputMonth.isNotBlank() && inputYear.isNotBlank()

    /** Switches between day-month (false) and month-day (true) order; entered values stay. */
    fun setUS(us: Boolean) {
        if (isUS == us) return
        // Day and month are read before isUS flips, because the getters pick their field by isUS;
        // read afterwards, they would come back swapped.
        val day = inputDay
        val month = inputMonth
        isUS = us
        applyOrder()
        (if (isUS) input2 else input1).setText(day)
        (if (isUS) input1 else input2).setText(month)
    }

    /**
     * Writes the values unpadded and unchecked: setDate(5, 3, 1990) in day-first order puts "5",
     * "3" and "1990" into input1, input2 and yearField.
     */
    fun setDate(day: Int, month: Int, year: Int) {
        (if (isUS) input2 else input1).setText(day.toString())
        (if (isUS) input1 else input2).setText(month.toString())
        yearField.setText(year.toString())
    }

    /** Shows message under the fields; null hides it. */
    fun setError(message: String?) {
        errorLabel.text = message
        errorLabel.visibility = if (message == null) View.GONE else View.VISIBLE
    }

    /**
     * The JVM name keeps this from clashing with the setter generated for onInputChanged, which
     * takes the same function type.
     */
    @JvmName("setOnInputChangedListener")
    fun setOnInputChanged(listener: (Boolean) -> Unit) {
        onInputChanged = listener
    }

    private fun applyOrder() {
        label1.setText(if (isUS) R.string.label_birthdate_month else R.string.label_birthdate_day)
        label2.setText(if (isUS) R.string.label_birthdate_day else R.string.label_birthdate_month)
    }
}
