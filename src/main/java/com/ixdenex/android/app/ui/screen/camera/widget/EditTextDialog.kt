/*
 * Shows a full-screen, non-cancelable dialog where the user types overlay text and picks a color,
 * background mode and font, and hands the result to a listener as a TextInfo. newInstance stores
 * the initial TextInfo and shows the dialog, and the window setup makes it fill the screen with
 * the keyboard open. onViewCreated wires the pickers to the EditText, seeds them from the initial
 * TextInfo, mirrors typed text into text_content and moves the toolbar below the status bar. The
 * done button hides the keyboard and dismisses, and dismiss reports a TextInfo, or null for blank
 * text, to the listener.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.editor.TextInfo

class EditTextDialog : DialogFragment() {
    /**
     * Called from dismiss with null when the typed text is null or blank, otherwise with the text,
     * colors, font and layout size read from the views.
     */
    interface OnTextInfoListener {
        fun onTextInfoSubmitted(textInfo: TextInfo?)
    }

    /**
     * Set through setOnTextInfoListener; while it is null, dismiss reports nothing.
     */
    private var listener: OnTextInfoListener? = null
    /**
     * Initial values written by newInstance before the dialog is shown and applied to the views in
     * onViewCreated.
     */
    private var textInfo: TextInfo? = null
    /**
     * Holds the background tint last chosen, or 0 when a color went to the text or the background
     * was switched off.
     */
    private var selectedColor: Int = 0

    // The views of dialog_fse_edit_text, under the names the layout gives them.
    private val toolbar: View get() = requireView().findViewById(R.id.toolbar)
    /**
     * Each getter runs findViewById on every access, and requireView throws IllegalStateException
     * when the fragment has no view, so these work only between onCreateView and onDestroyView.
     */
    private val button_fed_done: Button get() = requireView().findViewById(R.id.button_fed_done)
    private val color_list_fed: ColorListView get() = requireView().findViewById(R.id.color_list_fed)
    private val background_fed: TextBackgroundView get() = requireView().findViewById(R.id.background_fed)
    private val variant_view_fed: TextVariantView get() = requireView().findViewById(R.id.variant_view_fed)
    private val edit_text: EditText get() = requireView().findViewById(R.id.edit_text)
    private val text_content: TextView get() = requireView().findViewById(R.id.text_content)
    private val layout_text: View get() = requireView().findViewById(R.id.layout_text)

    companion object {
        // Shows the dialog under a fixed tag only when no fragment with that tag is in the
        // manager; otherwise the returned instance is never shown.
        fun newInstance(fm: FragmentManager, info: TextInfo?): EditTextDialog {
            val dialog = EditTextDialog()
            dialog.textInfo = info
            // With cancel turned off, back and outside taps do not close the dialog, so the done
            // button is the way out.
            dialog.isCancelable = false
            val tag = "EditTextDialog"
            if (fm.findFragmentByTag(tag) == null) {
                dialog.show(fm, tag)
            }
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes the style returned by getTheme, so the dialog uses R.style.DialogFragment.
        setStyle(DialogFragment.STYLE_NORMAL, theme)
    }

    override fun getTheme(): Int {
        return R.style.DialogFragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_fse_edit_text, container, false)
        // DialogFragment creates its dialog before onCreateView, so the window is already there to
        // take the soft input mode.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        // The EditText gets focus and the keyboard is requested right away; the window's
        // always-visible soft input mode also asks for the keyboard when the window gains focus.
        view.findViewById<EditText>(R.id.edit_text).requestFocus()
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(view.findViewById(R.id.edit_text), 0)
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.let {
            // Sizing the window to match parent makes the dialog cover the whole screen instead of
            // wrapping its content.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
            // Clearing the dim keeps the screen behind from darkening while the dialog is open.
            it.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            )
            // Together with the layout-stable flag, the content can sit under the status bar,
            // which the toolbar insets handler offsets.
            it.statusBarColor = Color.TRANSPARENT
            it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            it.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Moves the toolbar down by the status bar height, since the content is laid out under the
        // transparent status bar.
        applyInsetsListener(toolbar, ToolbarInsetsHandler)
        button_fed_done.setOnClickListener {
            hideKeyboard()
        }
        // With a background shown, a color tints the background unless a selection starts at 0 and
        // ends past 0. Example: with text "abc" and all of it selected (0 to 3), the color goes to
        // the text; with the cursor at 3, or in empty text at 0, it tints the background.
        color_list_fed.onColorSelected = {
            if (background_fed.selectedMode != TextBackgroundView.Mode.NO_BACKGROUND
                && (edit_text.selectionEnd <= 0 || edit_text.selectionStart != 0)
            ) {
                edit_text.backgroundTintList = ColorStateList.valueOf(it)
                selectedColor = it
            } else {
                edit_text.setTextColor(it)
                selectedColor = 0
            }
        }
        variant_view_fed.onTextVariantChanged = {
            edit_text.typeface = Typeface.createFromAsset(context?.assets, it.fontPath)
        }
        // Both modes reset the same drawable; WITH_BACKGROUND tints it with the color picked in
        // the list, and NO_BACKGROUND tints it transparent, which dismiss later reports as
        // background color 0.
        background_fed.onTextBackgroundModeChanged = {
            when (it) {
                TextBackgroundView.Mode.WITH_BACKGROUND -> {
                    edit_text.setBackgroundResource(R.drawable.bg_fse_edit_text)
                    edit_text.backgroundTintList = ColorStateList.valueOf(color_list_fed.selectedColor)
                    selectedColor = color_list_fed.selectedColor
                }
                TextBackgroundView.Mode.NO_BACKGROUND -> {
                    edit_text.setBackgroundResource(R.drawable.bg_fse_edit_text)
                    edit_text.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
                    selectedColor = 0
                }
            }
        }

        this.textInfo?.let {
            // Reverses the NO_BACKGROUND case of dismiss: a stored background color equal to
            // Color.TRANSPARENT (0) selects no background.
            val bgMode = if (it.backgroundColor.toInt() != Color.TRANSPARENT) TextBackgroundView.Mode.WITH_BACKGROUND else TextBackgroundView.Mode.NO_BACKGROUND
            background_fed.selectedMode = bgMode
            // Picks the first font type whose asset path is a prefix of the stored font, falling
            // back to the first font type when none matches.
            val fontType = TextVariantView.fontTypes().firstOrNull { f -> it.font.startsWith(f.fontPath) } ?: TextVariantView.fontTypes().first()
            variant_view_fed.selectedFontType = fontType
            // text_content is set by hand here because the watcher that mirrors the text is added
            // only after setText below.
            text_content.text = it.text
            edit_text.setText(it.text)
            edit_text.setTextColor(it.textColor.toInt())
            edit_text.backgroundTintList = ColorStateList.valueOf(it.backgroundColor.toInt())
            edit_text.typeface = Typeface.createFromAsset(context?.assets, variant_view_fed.selectedFontType.fontPath)
        }

        // Copies every change in the EditText into text_content, which keeps the two in step while
        // typing.
        edit_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                text_content.text = s
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun dismiss() {
        super.dismiss()
        // The text is read after super.dismiss, so the views must still be reachable at that
        // point.
        val text = edit_text.text?.toString()

        listener?.apply {
            // Example: "   " or an empty field gives null, with no colors or size reported.
            if (text.isNullOrBlank()) {
                onTextInfoSubmitted(null)
            } else {
                onTextInfoSubmitted(
                    TextInfo(
                        lines = edit_text.lineCount,
                        text = edit_text.text.toString(),
                        textColor = edit_text.textColors.defaultColor.toLong(),
                        backgroundColor = (edit_text.backgroundTintList?.defaultColor ?: 0).toLong(),
                        font = variant_view_fed.selectedFontType.fontPath,
                        layoutWidth = layout_text.width,
                        layoutHeight = layout_text.height
                    )
                )
            }
        }

    }

    fun setOnTextInfoListener(listener: OnTextInfoListener) {
        this.listener = listener
    }

    /**
     * Captures padding, margins and height once, before any insets arrive, so each inset dispatch
     * adds the insets to these starting values instead of to margins already shifted by an earlier
     * pass.
     */
    private fun applyInsetsListener(
        toolbar: View,
        toolbarInsetsHandler: (
            view: View,
            insets: WindowInsets,
            padding: Padding,
            margin: Margins,
            height: Int
        ) -> Unit
    ) {
        val initialPadding = toolbar.getPadding()
        val initialMargins = toolbar.getMargins()
        val initialHeight = toolbar.getViewHeight()
        val customViewInsetsListener = InsetsListener(
            toolbarInsetsHandler,
            initialPadding,
            initialMargins,
            initialHeight
        )
        toolbar.setOnApplyWindowInsetsListener(customViewInsetsListener)
        toolbar.requestInsetsWhenAttached()
    }

    private fun hideKeyboard() {
        edit_text.clearFocus()
        val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(edit_text.windowToken, 0)
        dismiss()
    }

    private fun View.getPadding(): Padding {
        return Padding(
            paddingLeft,
            paddingTop,
            paddingRight,
            paddingBottom
        )
    }

    private fun View.getMargins(): Margins {
        // Throws IllegalArgumentException when the view's layout params carry no margins.
        val mlp = (layoutParams as? ViewGroup.MarginLayoutParams)
            ?: throw IllegalArgumentException("Invalid view layout params")
        return Margins(
            mlp.leftMargin,
            mlp.topMargin,
            mlp.rightMargin,
            mlp.bottomMargin
        )
    }

    private fun View.getViewHeight(): Int {
        // Returns the layout param value, which can be MATCH_PARENT (-1) or WRAP_CONTENT (-2)
        // rather than a pixel height.
        return layoutParams.height
    }

    private fun View.requestInsetsWhenAttached() {
        // A view without a window cannot dispatch insets, so the request waits for attachment
        // through AttachStateListener.
        if (isAttachedToWindow) {
            requestApplyInsets()
        } else {
            addOnAttachStateChangeListener(AttachStateListener())
        }
    }

    class Padding(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    )

    /**
     * Margins in pixels taken from the view's layout params before insets are added.
     */
    class Margins(
        val leftMargin: Int,
        val topMargin: Int,
        val rightMargin: Int,
        val bottomMargin: Int
    )
}
