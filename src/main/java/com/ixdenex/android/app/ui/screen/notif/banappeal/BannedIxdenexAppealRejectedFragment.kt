/*
 * Fills the shared appeal binding with the rejection image, title and a message whose link opens
 * the guidelines page in a web view. The reasoning section stays hidden.
 */
package com.ixdenex.android.app.ui.screen.notif.banappeal

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.toClickableSpannable
import app.ui.binding.BannedAppealBinding
import app.base.Directions
import androidx.navigation.fragment.findNavController

/**
 * Screen shown when an appeal against a banned ixdenex is rejected. It reuses the shared appeal
 * layout, and the toolbar and the action button both navigate up.
 */
class BannedIxdenexAppealRejectedFragment :
    BaseMVVMFragment<BannedAppealBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> BannedAppealBinding
        get() = BannedAppealBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
            primaryImage.setImageResource(R.drawable.ic_ban_appeal_rejected)
            primaryText.text = getString(R.string.title_ban_appeal_rejected)
            // getText is used rather than getString so the resource's styled text reaches
            // toClickableSpannable. That call gets the dodger blue color, underline on and bold
            // off. Its click handler navigates to a web view titled with the community guidelines
            // label.
            secondaryText.text = getText(R.string.message_ban_appeal_rejected).toClickableSpannable(
                color = requireContext().getContextColor(R.color.dodger_blue),
                underline = true,
                bold = false,
                onClick = {
                    findNavController().navigate(
                        Directions.toWebView(
                            getString(R.string.label_community_guidelines),
                            "https://video-app.example/guidelines"
                        )
                    )
                }
            )
            // A TextView only sends taps to clickable spans when LinkMovementMethod is set.
            // Without this line the guidelines link would show but do nothing when tapped.
            secondaryText.movementMethod = LinkMovementMethod.getInstance()
            // No rejection reasoning is shown here, so its container is removed from the layout.
            reasoningContainer.makeGone()
            // The toolbar and this button both call navigateUp, so either one leaves the screen
            // the same way.
            actionButton.text = getString(R.string.label_back_to_ixdenex)
            actionButton.setOnClick {
                findNavController().navigateUp()
            }
        }
    }
}
