/*
 * Shows a dialog fragment that edits the text of a TextInfo2 passed in its arguments, and returns
 * a copy holding the new text when the dialog is dismissed. show stores the text info in the
 * arguments bundle and shows the fragment. setTextEditListener is called on the returned dialog to
 * receive the result. onCreateView fills the field, and onDismiss reads it back.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.editor.TextInfo2

/**
 * The editor's text entry: a box holding the text to edit. When the dialog closes, the listener
 * gets the text with what was typed (its font, colours and position unchanged).
 */
class EditorEditTextDialog : DialogFragment() {

    interface OnTextEditListener {
        fun onDismissListener(info: TextInfo2)
    }

    private var listener: OnTextEditListener? = null

    /**
     * Read from the arguments on every access, so it fails if the fragment was created without
     * show's bundle.
     */
    private val textInfo: TextInfo2 get() = requireArguments().getParcelable(ARG_TEXT_INFO)!!

    fun setTextEditListener(listener: OnTextEditListener): EditorEditTextDialog {
        this.listener = listener
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_editor_edit_text, container, false)
        // Filled only on first creation; after recreation the EditText restores what the user
        // typed.
        if (savedInstanceState == null) view.findViewById<EditText>(R.id.edit_text).setText(textInfo.text)
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // With no view there is no typed text to read, so the listener is not called.
        val typed = view?.findViewById<EditText>(R.id.edit_text)?.text?.toString() ?: return
        listener?.onDismissListener(textInfo.copy(text = typed))
    }

    companion object {
        private const val ARG_TEXT_INFO = "text_info"

        fun show(fragmentManager: FragmentManager, textInfo: TextInfo2): EditorEditTextDialog =
            EditorEditTextDialog().apply {
                arguments = bundleOf(ARG_TEXT_INFO to textInfo)
                show(fragmentManager, "EditorEditTextDialog")
            }
    }
}
