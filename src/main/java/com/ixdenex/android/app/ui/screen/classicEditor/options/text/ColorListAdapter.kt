package com.ixdenex.android.app.ui.screen.classicEditor.options.text

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView

/**
 * Rows of preset colours: each row is painted in its colour with its name in the label colour,
 * and the selected colour's row is checked. Rows come in through addAll.
 */
class ColorListAdapter(context: Context, colors: List<ColorItem>) :
    ArrayAdapter<ColorListAdapter.ColorItem>(context, android.R.layout.simple_list_item_checked) {

    data class ColorItem(val color: Int, val textColor: Int, val name: String)

    /** The colour of the first row until setSelectedColor is called. */
    private var selectedColor: Int? = colors.firstOrNull()?.color

    fun setSelectedColor(color: Int) {
        selectedColor = color
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = super.getView(position, convertView, parent) as CheckedTextView
        val item = getItem(position) ?: return row
        row.text = item.name
        row.setBackgroundColor(item.color)
        row.setTextColor(item.textColor)
        row.isChecked = item.color == selectedColor
        return row
    }
}
