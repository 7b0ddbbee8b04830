/*
 * Shows a bottom sheet with two editor choices and reports the tapped one to the listener passed
 * to newInstance. onCreateView inflates the layout. onViewCreated then wires the two image taps
 * through bindActions. The listener is kept only in a field that newInstance sets, so a sheet
 * built any other way reports nothing.
 */
package com.ixdenex.android.app.ui.screen.feed.detail

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdenex.android.R
import viewbinding.viewBinding
import com.ixdenex.android.app.ui.common.util.setOnClick as onClick
import app.ui.binding.LibraryClipMenuBinding

@AndroidEntryPoint(BottomSheetDialogFragment::class)
class EditorOptionSheet : Hilt_EditorOptionSheet() {

    interface OnOptionSelectedListener {
        fun onSelect(option: EditorOption)
    }

    private val binding by viewBinding(LibraryClipMenuBinding::bind)
    /**
     * Stays null unless newInstance sets it; the safe calls in bindActions then make taps do
     * nothing.
     */
    private var listener: OnOptionSelectedListener? = null

    companion object {
        fun newInstance(listener: OnOptionSelectedListener): EditorOptionSheet {
            val sheet = EditorOptionSheet()
            sheet.listener = listener
            return sheet
        }
    }

    override fun getTheme() = R.style.BottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.bottom_sheet_select_editor_option, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindActions()

    }

    private fun bindActions() {
        binding.imgClip onClick {
            // The template choice leaves the sheet open; only the library choice also calls
            // dismiss.
            listener?.onSelect(EditorOption.TEMPLATE)
        }
        binding.imgLibrary onClick {
            listener?.onSelect(EditorOption.LIBRARY)
            dismiss()
        }

    }
}
