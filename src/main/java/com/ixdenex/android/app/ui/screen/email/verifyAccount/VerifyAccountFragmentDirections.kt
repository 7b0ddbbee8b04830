/*
 * Builds the two argument-free navigation actions leaving the verify-account screen, one to change
 * the email and one to check the inbox.
 */
package com.ixdenex.android.app.ui.screen.email.verifyAccount

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixdenex.android.R

class VerifyAccountFragmentDirections private constructor() {
  companion object {
    fun toChangeEmail(): NavDirections = ActionOnlyNavDirections(R.id.action_verify_account_to_change_email)

    fun toCheckInbox(): NavDirections = ActionOnlyNavDirections(R.id.action_verify_account_to_check_inbox)
  }
}
