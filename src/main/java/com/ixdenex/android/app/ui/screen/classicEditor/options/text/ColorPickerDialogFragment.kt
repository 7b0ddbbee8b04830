/*
 * ColorPickerDialogFragment is a full-screen dialog that lists a fixed set of colors and reports
 * the tapped one through a ColorPickerListener. The companion show() sets the listener, title,
 * current color and the no-background flag on a new instance before it is added. onCreate then
 * builds the adapter from those values, and onViewCreated binds it to the list. Tapping an item
 * reports the color and dismisses the dialog. Closing it in any way calls the listener's
 * onDismiss, so a selection yields onColorSelected followed by onDismiss.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.options.text

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMDialogFragment
import com.ixdenex.android.databinding.ColorListBinding
class ColorPickerDialogFragment :
    BaseMVVMDialogFragment<ColorListBinding>(), AdapterView.OnItemClickListener {

    /**
     * onColorSelected runs at most once per dialog, because a tap reports the color and then
     * dismisses. onDismiss runs on every close, including the toolbar back button.
     */
    interface ColorPickerListener {
        fun onColorSelected(selectedColor: Int)
        fun onDismiss()
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            headerTitle: String,
            listener: ColorPickerListener,
            selectedColor: Int,
            showNoBackground: Boolean
        ) {
            // The fields are assigned in apply before show(), so they are set before the fragment
            // reaches onCreate.
            ColorPickerDialogFragment().apply {
                colorListener = listener
                this.headerTitle = headerTitle
                this.selectedColor = selectedColor
                this.showNoBackground = showNoBackground
            }.show(fragmentManager, "ColorPickerDialogFragment")
        }
    }

    /**
     * These are held only in fields and not in arguments. If the dialog is opened without show(),
     * they keep these defaults: no listener, an empty title, white and no extra entry.
     */
    private var colorListener: ColorPickerListener? = null
    private var headerTitle: String = ""
    /**
     * This is lateinit and built in onCreate, which runs before onViewCreated and any item click
     * that reads it.
     */
    private lateinit var colorListAdapter: ColorListAdapter
    private var selectedColor: Int = Color.WHITE
    private var showNoBackground: Boolean = false

    override fun getBindingInflater(): (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> ColorListBinding {
        return ColorListBinding::inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // There are nine fixed entries, each built from two colors and a localized label.
        val colorList = mutableListOf(
            ColorListAdapter.ColorItem(
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#000000"),
                getString(R.string.label_white)
            ),
            ColorListAdapter.ColorItem(
                Color.parseColor("#000000"),
                Color.parseColor("#FFFFFF"),
                getString(R.string.label_black)
            ),
            ColorListAdapter.ColorItem(
                Color.parseColor("#673302"),
                Color.parseColor("#FFFFFF"),
                getString(R.string.label_brown)
            ),
            ColorListAdapter.ColorItem(
                Color.parseColor("#5F206C"),
                Color.parseColor("#FFFFFF"),
                getString(R.string.label_purple)
            ),
            ColorListAdapter.ColorItem(
                Color.parseColor("#1AA6FE"),
                Color.parseColor("#000000"),
                getString(R.string.label_blue)
            ),
            ColorListAdapter.ColorItem(
                Color.parseColor("#1DAD4E"),
                Color.parseColor("#000000"),
                getString(R.string.label_green)
            ),
            ColorListAdapter.ColorItem(
                Color.parseColor("#FED818"),
                Color.parseColor("#000000"),
                getString(R.string.label_yellow)
            ),
            ColorListAdapter.ColorItem(
                Color.parseColor("#FD8D13"),
                Color.parseColor("#000000"),
                getString(R.string.label_orange)
            ),
            ColorListAdapter.ColorItem(
                Color.parseColor("#E41E1B"),
                Color.parseColor("#000000"),
                getString(R.string.label_red)
            )
        )
        if (showNoBackground) {
            // Inserting at index 0 puts the no-background entry first, so every other entry moves
            // down one position. For example, the first fixed entry goes from position 0 to
            // position 1.
            colorList.add(
                0,
                ColorListAdapter.ColorItem(
                    Color.TRANSPARENT,
                    Color.parseColor("#000000"),
                    getString(R.string.label_no_background)
                )
            )
        }
        colorListAdapter = requireContext().let {
            val adapter = ColorListAdapter(it, colorList)
            adapter.addAll(colorList)
            adapter
        }
        // This hands the adapter the color that the caller passed to show().
        colorListAdapter.setSelectedColor(selectedColor)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This forwards every dismissal, so the caller can pair it with the Open action it sent.
        colorListener?.onDismiss()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The item is read by position from the same adapter that backs the list. The !! raises
        // NullPointerException if that item or its color is null.
        colorListener?.let { listener ->
            val clickedItem = colorListAdapter.getItem(position)
            listener.onColorSelected(clickedItem?.color!!)
        }
        // The dialog closes even when no listener is set, and that dismissal then triggers
        // onDismiss.
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // This is set in onStart because the dialog's window exists by then. The ?. calls skip it
        // when there is no dialog.
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            toolbar.setNavigationOnClickListener {
                dismiss()
            }
            // The qualified this refers to the fragment's headerTitle rather than a binding
            // member.
            title.text = this@ColorPickerDialogFragment.headerTitle
            // The adapter and the click listener are attached here, once the view exists. The
            // adapter was prepared earlier in onCreate.
            listView.adapter = colorListAdapter
            listView.onItemClickListener = this@ColorPickerDialogFragment
            colorListAdapter.notifyDataSetChanged()
        }
    }

    override fun isDismissible(): Boolean = true
}
