/*
 * Confirms that a ban appeal was sent, using the same binding as the rejected screen but with the
 * submitted image, title and message. The reasoning section is hidden. The toolbar icon and the
 * action button both leave through navigateUp. It reads no arguments and no view model.
 */
package com.ixdenex.android.app.ui.screen.notif.banappeal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.makeGone
import app.ui.binding.BannedAppealBinding
import androidx.navigation.fragment.findNavController

class BannedIxdenexAppealSubmittedFragment :
    BaseMVVMFragment<BannedAppealBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> BannedAppealBinding
        get() = BannedAppealBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
            primaryImage.setImageResource(R.drawable.ic_ban_appeal_submitted)
            primaryText.text = getString(R.string.title_ban_appeal_submitted)
            // This is plain text with no link, so unlike the rejected screen no movement method is
            // set.
            secondaryText.text = getString(R.string.message_ban_appeal_submitted)
            reasoningContainer.makeGone()
            actionButton.text = getString(R.string.label_back_to_ixdenex)
            actionButton.setOnClick {
                findNavController().navigateUp()
            }
        }
    }
}
