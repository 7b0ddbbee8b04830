/*
 * Lets the user pick a duration from 3 to 30 seconds with a seek bar and passes the result to a
 * DurationOptions editor. On attach, two observers of the editor's duration LiveData are
 * registered, with the context as lifecycle owner. One applies the first state with a positive
 * index to the bar and text, and the other keeps the label and bar in step. Dragging only updates
 * the text; the chosen value goes to the editor when the drag ends.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.options.duration

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixdenex.android.app.util.ui.getLayoutInflater
import databinding.DurationOptionBinding
import timber.log.Timber

class DurationOption @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {}

    /**
     * Must be set before the view is attached, or the first access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var durationEditor: DurationOptions
    private val binding: DurationOptionBinding by lazy(LazyThreadSafetyMode.NONE) {
        DurationOptionBinding.inflate(getLayoutInflater(), this, true)
    }

    // Applies the first state with a positive index, then stops observing.
    private val durationObserver = object : Observer<DurationState> {

        @SuppressLint("SetTextI18n")
        override fun onChanged(t: DurationState) {
            t?.takeIf { it.index > 0 }?.let {
                // Offset by the 3-second minimum, so 15 seconds gives progress 12.
                binding.durationSeekBar.progress = it.seconds - 3
                binding.durationText.text = "${it.seconds}s"
                durationEditor.getDuration().removeObserver(this)
            }
        }
    }

    // Keeps label and progress in step with every state while the view is attached.
    private val labelObserver = Observer<DurationState> {
        binding.durationLabel.text = it.label
        binding.durationSeekBar.progress = it.seconds - 3
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as? LifecycleOwner)?.observeDurationChanges() ?: throw IllegalStateException("LifecycleOwner not found.")
    }

    override fun onDetachedFromWindow() {
        durationEditor.getDuration().removeObserver(labelObserver)
        super.onDetachedFromWindow()
    }

    @SuppressLint("SetTextI18n")
    private fun LifecycleOwner.observeDurationChanges() {
        durationEditor.getDuration().observe(this, durationObserver)
        durationEditor.getDuration().observe(this, labelObserver)
        // Progress 0..27 maps to 3..30 seconds.
        binding.durationSeekBar.max = 27
        binding.durationSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Also runs when the observers set progress in code, so the text follows those
                // changes too.
                binding.durationText.text = "${progress + 3}s"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                Timber.e("Start Tracking Touch")
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Sends the value only when the drag ends: progress 12, for example, triggers
                // Change(15).
                seekBar?.progress?.let { durationEditor.trigger(DurationAction.Change(it + 3)) }
            }
        })
    }

    fun setExpanded(expanded: Boolean) {
        binding.groupAction.visibility = if (expanded) View.VISIBLE else View.GONE
        binding.expandable.setExpanded(expanded)
    }
}
