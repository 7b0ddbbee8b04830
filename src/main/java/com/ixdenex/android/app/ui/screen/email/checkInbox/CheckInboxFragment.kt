/*
 * Shows a confirmation screen that tells the user a verification email went to their address and
 * then lets them leave it. When the view is created, the description is filled with the current
 * user's email. The "got it" button and the toolbar navigation icon are both wired to pop the nav
 * back stack, so both exits behave the same way.
 */
package com.ixdenex.android.app.ui.screen.email.checkInbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClickListener
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import app.ui.binding.ScreenEmailCheckInboxBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMFragment::class)
class CheckInboxFragment : Hilt_CheckInboxFragment<ScreenEmailCheckInboxBinding>() {

    /**
     * Base fragment uses this to create the view binding, and `binding` below depends on it.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenEmailCheckInboxBinding =
        ScreenEmailCheckInboxBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showSentEmail()
        setupListeners()
    }

    private fun setupListeners() {
        // Single-click variant here, while the toolbar below uses a plain navigation listener.
        binding.btnGotIt.setOnSafeClickListener {
            doWithNavController {
                it.popBackStack()
            }
        }
        binding.toolbar.setNavigationOnClickListener { onBackClick(it) }
    }

    private fun onBackClick(view: View) {
        doWithNavController {
            it.popBackStack()
        }
    }

    private fun showSentEmail() {
        // With no current user or a null email, the description keeps the text from the layout.
        val currentEmail = getCurrentUser()?.email

        currentEmail?.let {
            binding.descText.text = getString(R.string.label_email_sent_to_inbox, it)
        }
    }
}
