/*
 * Shows Location items as rows of ListItemBaseBinding. Each view holder writes the display name
 * and, when that text is clicked, passes the bound Location to the adapter's listener. If no
 * listener is set, the click does nothing.
 */
package com.ixdenex.android.app.ui.screen.social.location

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ListItemBaseBinding
import com.ixdenex.android.domain.entity.social.user.Location
import ui.BaseListAdapter
import ui.BaseViewHolder

class LocationAdapter : BaseListAdapter<Location, LocationAdapter.LocationViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        val binding = ListItemBaseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LocationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class LocationViewHolder(private val binding: ListItemBaseBinding) :
        BaseViewHolder<Location>(binding.root) {

        override fun bind(data: Location) {
            binding.displayNameText.text = data.displayName
            binding.displayNameText.setOnClickListener {
                // The listener is read when the click happens, not when the row is bound, so a
                // listener assigned after binding still receives clicks.
                listener?.onLocationSelected(data)
            }
        }
    }

    interface OnLocationClickListener {
        fun onLocationSelected(location: Location)
    }

    var listener: OnLocationClickListener? = null
}
