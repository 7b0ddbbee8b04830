/*
 * Shows a fixed screen saying a ban appeal is pending, reusing the BannedAppealBinding layout of
 * the appeal screen with its own image and texts. It has no view model or arguments, and both the
 * toolbar arrow and the action button navigate up to the previous screen.
 */
package com.ixdenex.android.app.ui.screen.notif.banappeal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.util.setOnClick as setOnClickAction
import app.ui.binding.BannedAppealBinding

class BannedIxdenexAppealPendingFragment : BaseMVVMFragment<BannedAppealBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> BannedAppealBinding
        get() = BannedAppealBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            toolbar.setNavigationOnClickListener { onBackClick(it) }
            primaryImage.setImageResource(R.drawable.ic_ban_appeal_pending)
            primaryText.text = getString(R.string.title_ban_appeal_pending)
            // Plain text is set here, so unlike the appeal screen there is no clickable span or
            // movement method.
            secondaryText.text = getString(R.string.message_ban_appeal_pending)
            actionButton.text = getString(R.string.label_back_to_ixdenex)
            // The button repeats the toolbar's navigate-up behaviour, giving the user a second way
            // back.
            actionButton.setOnClickAction {
                findNavController().navigateUp()
            }
        }
    }

    private fun onBackClick(view: View) {
        findNavController().navigateUp()
    }
}
