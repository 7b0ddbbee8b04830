/*
 * Shows a fullscreen, dismissible dialog that lists the provider's fonts and reports the tapped
 * font to a listener. Launcher.show creates the fragment, sets the listener and current font, and
 * then shows it. onCreate builds the adapter and marks that font, and onViewCreated attaches the
 * adapter and click handling to the layout's list. A tap calls onFontSelected and then dismisses,
 * so the listener's onDismiss follows. The navigation button and other dismissals call only
 * onDismiss.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.options.text

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import androidx.fragment.app.FragmentManager
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMDialogFragment
import com.ixdenex.android.domain.entity.editor.Font
import com.ixdenex.android.editor.api.textPaster.FontListProvider
import com.ixdenex.android.databinding.ColorListBinding
class FontPickerDialogFragment(private val fontListProvider: FontListProvider) : BaseMVVMDialogFragment<ColorListBinding>(), AdapterView.OnItemClickListener {


    interface FontSelectionListener {
        fun onFontSelected(font: Font)
        fun onDismiss()
    }

    companion object Launcher {
        fun show(
            fragmentManager: FragmentManager,
            fontListProvider: FontListProvider,
            listener: FontSelectionListener,
            selectedFont: Font
        ) {
            FontPickerDialogFragment(fontListProvider).also {
                it.listener = listener
                it.selectedFont = selectedFont
            }.show(fragmentManager, "FontPickerDialogFragment")
        }
    }


    private lateinit var fontListAdapter: FontListAdapter

    private var listener: FontSelectionListener? = null

    /**
     * Defaults to the provider's first font, or null when the list is empty; Launcher.show
     * replaces it before onCreate reads it.
     */
    private var selectedFont: Font? = fontListProvider.getFonts().firstOrNull()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fontListAdapter = FontListAdapter(requireContext(), fontListProvider.getFonts())
        fontListAdapter.addAll(fontListProvider.getFonts())
        fontListAdapter.setSelectedFont(selectedFont)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    /**
     * With no listener set, a tap only closes the dialog; the item at position is asserted
     * non-null.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        listener?.let {
            var font = fontListAdapter.getItem(position)!!
            it.onFontSelected(font)
        }
        dismiss()
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ColorListBinding =
        ColorListBinding::inflate

    override fun isDismissible(): Boolean = true

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Set in onStart, once the dialog's window exists, so the status bar stays hidden while
        // the picker is open.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            header.setNavigationOnClickListener(this@FontPickerDialogFragment::onNavigationClick)
            headerTitle.text = getString(R.string.label_font)
            colorList.adapter = fontListAdapter
            colorList.onItemClickListener = this@FontPickerDialogFragment
            fontListAdapter.notifyDataSetChanged()
        }
    }

    private fun onNavigationClick(view: View) {
        dismiss()
    }
}
