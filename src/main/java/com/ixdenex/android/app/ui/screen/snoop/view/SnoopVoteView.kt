/*
 * Inflates a vote panel with decrease and increase buttons around a count label, and keeps the
 * count in currentValue. A button press clamps the count to the minValue to maxValue range, but
 * does nothing while the view is disabled. setValueTo writes the count without clamping. Both
 * constructors call initViews, so the child views exist before any setter runs. The label and
 * valueChangedListener are refreshed after every press and every setValueTo call.
 */
package com.ixdenex.android.app.ui.screen.snoop.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixdenex.android.R
import kotlin.math.max
import kotlin.math.min

class SnoopVoteView : FrameLayout {

    interface ValueChangedListener {
        fun onValueChanged(value: Long)
    }

    private lateinit var decreaseView: View
    private lateinit var increaseView: View
    private lateinit var valueLabel: TextView
    /**
     * Both bounds default to 0, so the buttons keep the count at 0 until a caller sets them.
     */
    var minValue = 0L
    var maxValue = 0L
    var currentValue = 0L
    var valueChangedListener: ValueChangedListener? = null

    constructor(context: Context) : super(context) {
        initViews()
    }


    constructor(context: Context, set: AttributeSet) : super(context, set) {
        initViews()
    }

    private fun initViews() {
        val panel = LayoutInflater.from(context).inflate(R.layout.div_vote_panel, null)
        decreaseView = panel.findViewById(R.id.action_decrease_count)
        increaseView = panel.findViewById(R.id.action_increase_count)
        valueLabel = panel.findViewById(R.id.label_vote_count)
        decreaseView.setOnClickListener {
            if (isEnabled) {
                // At currentValue 0 with minValue 0, max(0, -1) stays 0. The label refresh and
                // listener call still happen even though the value did not change.
                currentValue = max(minValue, currentValue - 1)
                valueLabel.text = "$currentValue"
                valueChangedListener?.onValueChanged(currentValue)
            }
        }
        increaseView.setOnClickListener {
            if (isEnabled) {
                currentValue = min(maxValue, currentValue + 1)
                valueLabel.text = "$currentValue"
                valueChangedListener?.onValueChanged(currentValue)
            }
        }
        valueLabel.text = "$currentValue"
        addView(panel)
    }

    /**
     * Skips the min and max bounds entirely. With maxValue 10, setValueTo(15) shows 15 and reports
     * 15.
     */
    fun setValueTo(value: Int) {
        currentValue = value.toLong()
        valueLabel.text = "$currentValue"
        valueChangedListener?.onValueChanged(currentValue)
    }
}
