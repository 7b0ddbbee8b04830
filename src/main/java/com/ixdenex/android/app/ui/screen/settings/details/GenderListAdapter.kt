/*
 * Shows gender labels as list rows and puts a check icon on the row for the selected gender. The
 * selected gender is a slug string that the caller sets from outside. getSelectedPosition turns
 * that slug into an index by scanning the Gender enum, and getView compares each row's position
 * with that index. Each row keeps its child views in a ViewHolder stored in the row view's tag.
 */
package com.ixdenex.android.app.ui.screen.settings.details

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.domain.entity.social.user.Gender
import app.ui.binding.ListItemGenderBinding

internal class GenderListAdapter(
    context: Context,
    private val genders: List<String>
) : ArrayAdapter<String?>(
    context,
    0,
    genders
) {

    private lateinit var binding: ListItemGenderBinding

    /**
     * Selected gender string.
     */
    private var selectedGender: String? = null

    /**
     * Get the index position of the selected gender in the list.
     *
     * @return The index of the selected gender or -1 if not selected.
     */
    fun getSelectedPosition(): Int {
        if (selectedGender == null) {
            return -1
        }
        // The index comes from the Gender enum's declaration order, not from the genders list. The
        // checked row is therefore the row at the matching enum position, and a slug that matches
        // no enum value gives -1.
        for (gender in Gender.values()) {
            if (gender.slug() == selectedGender) {
                return Gender.values().indexOf(gender)
            }
        }
        return -1
    }

    /**
     * Set the selected gender.
     */
    fun setSelectedGender(gender: String?) {
        selectedGender = gender
    }

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        binding = ListItemGenderBinding.inflate(LayoutInflater.from(context))
        val holder: ViewHolder
        val view: View
        // Only a view inflated here gets a new holder stored in its tag. A recycled convertView
        // reuses the holder already in its tag.
        if (convertView == null) {
            holder = ViewHolder()
            view = binding.root
            holder.rootView = binding.root
            holder.separatorView = binding.panelGender
            holder.checkIcon = binding.iconSelected
            holder.titleView = binding.labelGender
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        val gender = getItem(position)
        holder.titleView?.text = gender
        // getSelectedPosition scans the enum again for every row that is drawn, and -1 never
        // equals a row position.
        if (position == getSelectedPosition()) {
            holder.checkIcon?.makeVisible()
        } else {
            holder.checkIcon?.makeGone()
        }
        return view
    }

    internal class ViewHolder {
        var rootView: View? = null
        var separatorView: View? = null
        var checkIcon: ImageView? = null
        var titleView: TextView? = null
    }
}
