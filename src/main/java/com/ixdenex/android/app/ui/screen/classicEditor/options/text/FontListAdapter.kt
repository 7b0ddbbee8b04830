package com.ixdenex.android.app.ui.screen.classicEditor.options.text

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import com.ixdenex.android.domain.entity.editor.Font
import java.io.File

/**
 * Rows of the editor's fonts: each name is drawn in its own font when the font file is on disk,
 * and the selected font's row is checked. Rows come in through addAll.
 */
class FontListAdapter(context: Context, fonts: List<Font>) :
    ArrayAdapter<Font>(context, android.R.layout.simple_list_item_checked) {

    /** The first font until setSelectedFont is called. */
    private var selectedFont: Font? = fonts.firstOrNull()

    fun setSelectedFont(font: Font?) {
        selectedFont = font
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = super.getView(position, convertView, parent) as CheckedTextView
        val font = getItem(position) ?: return row
        row.text = font.fontName
        row.typeface = File(font.filePath).takeIf { it.exists() }?.let { Typeface.createFromFile(it) }
            ?: Typeface.DEFAULT
        row.isChecked = font == selectedFont
        return row
    }
}
