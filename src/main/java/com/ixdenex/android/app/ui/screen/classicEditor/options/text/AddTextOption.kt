/*
 * AddTextOption is a collapsible panel for adding a text item and editing its font, text color and
 * background color. User taps become TextEditorAction values sent through textEditor.trigger. The
 * resulting state comes back through the LiveData from textEditor.getTextOptions(), which the
 * panel observes only while attached to a window, and onTextInfoChanged copies that state into the
 * previews and group visibility. Picker dialogs are shown with a fragment manager taken from the
 * view's context. textEditor must be assigned before the view is attached or any control is
 * tapped.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.options.text

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnDebouncedClickListener
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.domain.entity.editor.Font
import com.ixdenex.android.editor.api.textPaster.FontListProvider
import dagger.hilt.android.AndroidEntryPoint
import databinding.TextOptionBinding
import com.ixdenex.android.app.ui.screen.classicEditor.options.text.TextState as TextEditorState
import tracking.ColorAnalytics
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode

/**
 * The Hilt-generated base class Hilt_AddTextOption injects fontListProvider during its
 * constructor, before this class's property initializers and init block run.
 */
@AndroidEntryPoint(LinearLayout::class)
class AddTextOption @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : Hilt_AddTextOption(context, attrs, defStyle) {

    /**
     * The binding is inflated into this view on first access, which happens in init.
     * LazyThreadSafetyMode.NONE skips synchronization, so every access must come from a single
     * thread.
     */
    private val binding: TextOptionBinding by lazy(LazyThreadSafetyMode.NONE) {
        TextOptionBinding.inflate(layoutInflater, this, true)
    }

    @Inject
    lateinit var fontListProvider: FontListProvider

    /**
     * The click handlers and onAttachedToWindow read this without a check, so the owner must set
     * it right after construction.
     */
    lateinit var textEditor: TextOptions

    /**
     * This depends on the injection already done by the base constructor. first() throws
     * NoSuchElementException if the provider returns an empty list.
     */
    private var selectedFont = fontListProvider.getFonts().first()
    private var selectedTextColor = Color.WHITE
    private var selectedTextBgColor = Color.TRANSPARENT
    /**
     * This gates the no-background marker in setSelectedTextBgColor, and it is changed only by
     * setExpanded.
     */
    private var expanded: Boolean = false

    init {
        // Throws if the context is not a FragmentActivity, so the panel cannot be constructed
        // outside one.
        val fragmentManager = when (val owner: Any = context) {
            is FragmentActivity -> owner.supportFragmentManager
            is Fragment -> owner.childFragmentManager
            else -> throw IllegalStateException("No fragment manager")
        }
        binding.fontPreview.apply {
            typeface = Typeface.createFromFile(selectedFont.filePath)
        }
        // The groups are swapped locally right away, so the panel changes before any state update
        // arrives. AddText carries the current font path, so new text starts in the previewed
        // font.
        binding.btnAdd.setOnDebouncedClickListener {
            binding.groupAdd.hide()
            binding.groupAddedText.show()
            binding.textLabel.text = context.getString(R.string.label_text)
            // The background is transparent here unless it was changed since the last reset, so
            // noBg normally shows.
            binding.noBg.visibility =
                if (selectedTextBgColor == Color.TRANSPARENT) View.VISIBLE else View.GONE
            textEditor.trigger(TextEditorAction.AddText(selectedFont.filePath))
        }
        binding.textColor.setOnDebouncedClickListener {
            // Pickers open only when textEditor.isExportEnabled(). Each Open action sent here is paired
            // with a Dismiss action sent from the dialog's onDismiss.
            if (textEditor.isExportEnabled()) {
                textEditor.trigger(TextEditorAction.OpenTextColorPicker)
                ColorPickerDialogFragment.show(
                    fragmentManager,
                    context.getString(R.string.title_text_color),
                    object : ColorPickerDialogFragment.ColorPickerListener {
                        override fun onColorSelected(selectedColor: Int) {
                            // Each ARGB channel is logged separately. For example, opaque white
                            // gives 255, 255, 255, 255.
                            ColorAnalytics.logTextColor(
                                Color.alpha(selectedColor),
                                Color.red(selectedColor),
                                Color.green(selectedColor),
                                Color.blue(selectedColor)
                            )
                            textEditor.trigger(TextEditorAction.ChangeTextColor(selectedColor))
                        }

                        override fun onDismiss() {
                            textEditor.trigger(TextEditorAction.DismissTextColorPicker)
                        }
                    },
                    selectedTextColor,
                    false
                )
            }
        }
        binding.bgColor.setOnDebouncedClickListener {
            if (textEditor.isExportEnabled()) {
                textEditor.trigger(TextEditorAction.OpenBgColorPicker)
                ColorPickerDialogFragment.show(
                    fragmentManager,
                    context.getString(R.string.title_background_color),
                    object : ColorPickerDialogFragment.ColorPickerListener {
                        override fun onColorSelected(selectedColor: Int) {
                            textEditor.trigger(TextEditorAction.ChangeBackgroundColor(selectedColor))
                        }

                        override fun onDismiss() {
                            textEditor.trigger(TextEditorAction.DismissBgColorPicker)
                        }
                    },
                    selectedTextBgColor,
                    true
                )
            }
        }
        binding.fontContainer.setOnDebouncedClickListener {
            if (textEditor.isExportEnabled()) {
                textEditor.trigger(TextEditorAction.OpenFontPicker)
                // The picker gets the provider so it can list the fonts, along with the current
                // font.
                FontPickerDialogFragment.show(
                    fragmentManager,
                    fontListProvider,
                    object : FontPickerDialogFragment.FontSelectionListener {
                        override fun onFontSelected(selectedFontItem: Font) {
                            textEditor.trigger(TextEditorAction.ChangeFont(font = selectedFontItem.filePath))
                        }

                        override fun onDismiss() {
                            textEditor.trigger(TextEditorAction.DismissFontPicker)
                        }
                    },
                    selectedFont
                )
            }
        }
    }

    /**
     * A single observer instance is kept so that onDetachedFromWindow can remove exactly the
     * object that observeTextEditor registered.
     */
    private val textInfoObserver = Observer<TextEditorState> { onTextInfoChanged(it) }

    private fun observeTextEditor(lifecycleOwner: LifecycleOwner) {
        textEditor.getTextOptions().observe(lifecycleOwner, textInfoObserver)
    }

    private fun onTextInfoChanged(state: TextEditorState) {
        // Both null textInfo and blank text count as "no text": the defaults are restored and the
        // add group is shown. For example, text "  " takes this branch.
        if (state.textInfo?.text.isNullOrBlank()) {
            resetSelection()
            updateGroupVisibility(false)
        } else {
            state.textInfo?.let { textInfo ->
                setSelectedFont(fontListProvider.findFont(textInfo.font))
                // The background is set before updateGroupVisibility(true), because that call
                // reads selectedTextBgColor to decide whether noBg is shown.
                setSelectedTextBgColor(textInfo.backgroundColor.toInt())
                setSelectedTextColor(textInfo.textColor.toInt())
                updateGroupVisibility(true)
            }
        }
    }

    /**
     * In onTextInfoChanged this runs after the setters, so its rule for noBg wins over the one in
     * setSelectedTextBgColor. That rule is: shown only when text exists and the background is
     * Color.TRANSPARENT.
     */
    private fun updateGroupVisibility(hasTextInfo: Boolean) {
        val showBgColorSelector = hasTextInfo && selectedTextBgColor == Color.TRANSPARENT
        if (!hasTextInfo) resetSelection()
        binding.groupAdd.visibility = if (hasTextInfo) View.GONE else View.VISIBLE
        binding.groupAddedText.visibility = if (hasTextInfo) View.VISIBLE else View.GONE
        binding.noBg.visibility = if (showBgColorSelector) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun setSelectedFont(value: Font) {
        selectedFont = value
        binding.fontPreview.apply {
            // A new Typeface is built from the font file on every call, including from
            // resetSelection.
            typeface = Typeface.createFromFile(selectedFont.filePath)
        }
    }

    private fun setSelectedTextBgColor(value: Int) {
        selectedTextBgColor = value
        binding.bgColorPreview.setCardBackgroundColor(value)
        // The marker also requires expanded. setExpanded does not recompute it, so it refreshes
        // only on the next background change.
        binding.noBg.visibility = if (value == Color.TRANSPARENT && expanded) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun setSelectedTextColor(value: Int) {
        selectedTextColor = value
        binding.textColorPreview.setCardBackgroundColor(value)
    }

    fun isExpanded(): Boolean = expanded

    /**
     * This restores the same defaults as the field initializers: white text, a transparent
     * background and the first font.
     */
    fun resetSelection() {
        setSelectedTextBgColor(Color.TRANSPARENT)
        setSelectedTextColor(Color.WHITE)
        setSelectedFont(fontListProvider.getFonts().first())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The context must be a LifecycleOwner or this throws. LiveData delivers its current value
        // to a newly active observer, so the panel resyncs each time it is attached.
        val lifecycleOwner = context as? LifecycleOwner
            ?: throw IllegalStateException("LifecycleOwner not found.")
        observeTextEditor(lifecycleOwner)
    }

    override fun onDetachedFromWindow() {
        // The observer is removed on every detach, so re-registering it with a lifecycle owner on
        // the next attach does not clash.
        textEditor.getTextOptions().removeObserver(textInfoObserver)
        super.onDetachedFromWindow()
    }

    fun setExpanded(value: Boolean) {
        expanded = value
        // Only the content and header change here. The noBg visibility is left as it was.
        binding.content.visibility = if (expanded) View.VISIBLE else View.GONE
        binding.header.setExpanded(expanded)
    }
}
