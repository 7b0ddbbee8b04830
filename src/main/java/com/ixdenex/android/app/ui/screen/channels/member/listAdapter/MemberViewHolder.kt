package com.ixdenex.android.app.ui.screen.channels.member.listAdapter

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SectionHeaderBinding

/**
 * Section header row of the members list (owner, collaborators, members).
 */
class MemberViewHolder(private val binding: SectionHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun setLabelText(@StringRes label: Int) {
        binding.sectionTitle.setText(label)
    }
}
