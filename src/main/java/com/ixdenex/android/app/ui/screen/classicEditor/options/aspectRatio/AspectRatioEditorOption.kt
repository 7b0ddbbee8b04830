/*
 * Shows three aspect-ratio choices (square, landscape and portrait) and sends taps to the editor
 * view model, whose aspect-ratio LiveData drives which choice is highlighted. A tap on a choice
 * other than the current one logs the old and new ratio, then triggers a Change action. The tap
 * itself does not update the local selection; that changes only when the observer receives the
 * resulting state. The observer is registered on attach, with the hosting context as lifecycle
 * owner, and removed on detach, so the context must be a LifecycleOwner.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.options.aspectRatio

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixdenex.android.app.data.analytics.DebugAnalytics
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.screen.camera.ClassicEditorViewModel
import com.ixdenex.android.app.ui.screen.classicEditor.options.ClassicEditorViewModelInjector
import com.ixdenex.android.app.util.ui.getLayoutInflater
import com.ixdenex.android.domain.entity.media.Media.AspectRatio
import databinding.AspectRatioOptionBinding
import com.ixdenex.android.app.ui.screen.classicEditor.options.aspectRatio.AspectRatioOptions as AspectRatioEditor

class AspectRatioEditorOption @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val viewModelInjector = ClassicEditorViewModelInjector(context)

    /**
     * Resolved on first use, in a click handler or on attach; reassigning viewModel after that
     * does not change the editor this view talks to.
     */
    private val editor: AspectRatioEditor by lazy { viewModel }
    /**
     * Inflated into this layout with attach set to true; the first access, in init, creates the
     * child views.
     */
    private val binding: AspectRatioOptionBinding by lazy(LazyThreadSafetyMode.NONE) {
        AspectRatioOptionBinding.inflate(getLayoutInflater(), this, true)
    }

    /**
     * Stays PORTRAIT until the first state arrives, so a portrait tap before then is ignored.
     */
    private var selectedAspectRatio: AspectRatio = AspectRatio.PORTRAIT

    val activity: FragmentActivity
        get() = viewModelInjector.activity

    var viewModel: ClassicEditorViewModel
        get() = viewModelInjector.viewModel
        set(value) {
            viewModelInjector.viewModel = value
        }

    init {
        binding.iconAspectRatioSquare.setOnClick {
            if (selectedAspectRatio == AspectRatio.SQUARE) return@setOnClick
            DebugAnalytics.trackAspectRatio(selectedAspectRatio, AspectRatio.SQUARE)
            // Selection and highlight change only once the view model publishes the new state
            // through aspectRatioObserver.
            editor.trigger(AspectRatioAction.Change(AspectRatio.SQUARE))
        }
        binding.iconAspectRatioLand.setOnClick {
            if (selectedAspectRatio == AspectRatio.LANDSCAPE) return@setOnClick
            DebugAnalytics.trackAspectRatio(selectedAspectRatio, AspectRatio.LANDSCAPE)
            editor.trigger(AspectRatioAction.Change(AspectRatio.LANDSCAPE))
        }
        binding.iconAspectRatioPort.setOnClick {
            if (selectedAspectRatio == AspectRatio.PORTRAIT) return@setOnClick
            DebugAnalytics.trackAspectRatio(selectedAspectRatio, AspectRatio.PORTRAIT)
            editor.trigger(AspectRatioAction.Change(AspectRatio.PORTRAIT))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as? LifecycleOwner)?.observeEditor() ?: throw IllegalStateException("LifecycleOwner not found.")
    }

    override fun onDetachedFromWindow() {
        editor.getAspectRatio().removeObserver(aspectRatioObserver)
        super.onDetachedFromWindow()
    }

    /**
     * Declared after init but registered only on attach, which runs after construction, so it is
     * initialized by then.
     */
    private val aspectRatioObserver = Observer<AspectRatioState> {
        selectedAspectRatio = it.aspectRatio
        setAspectRatio(it)
    }

    private fun LifecycleOwner.observeEditor(){
        editor.getAspectRatio().observe(this, aspectRatioObserver)
    }

    /**
     * Exactly one icon and label pair ends up selected: LANDSCAPE, for example, selects only the
     * land pair and clears the other two.
     */
    private fun setAspectRatio(state: AspectRatioState) {
        binding.iconAspectRatioSquare.isSelected = state.aspectRatio == AspectRatio.SQUARE
        binding.labelAspectRatioSquare.isSelected = state.aspectRatio == AspectRatio.SQUARE

        binding.iconAspectRatioLand.isSelected = state.aspectRatio == AspectRatio.LANDSCAPE
        binding.labelAspectRatioLand.isSelected = state.aspectRatio == AspectRatio.LANDSCAPE

        binding.iconAspectRatioPort.isSelected = state.aspectRatio == AspectRatio.PORTRAIT
        binding.labelAspectRatioPort.isSelected = state.aspectRatio == AspectRatio.PORTRAIT
    }

    fun setExpanded(expanded: Boolean) {
        binding.panelAspectRatioOption.visibility = if (expanded) View.VISIBLE else View.GONE
        binding.expandable.setExpanded(expanded)
    }
}
