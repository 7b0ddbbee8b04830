/*
 * Builds the navigation directions that lead out of the settings screen. Each companion factory
 * returns a NavDirections, and all but one are action IDs with no arguments. The webview route
 * instead uses a private data class that packs title and url into a Bundle whenever arguments is
 * read.
 */
package com.ixdenex.android.app.ui.screen.settings

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixdenex.android.R

class SettingsFragmentDirections private constructor() {
  private data class ActionSettingsToWebview(
    val title: String? = null,
    val url: String = ""
  ) : NavDirections {
    override val actionId: Int = R.id.action_settings_to_webview

    /**
     * A new Bundle is built on each read, and a null title is stored as null under "title".
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("title", this.title)
      result.putString("url", this.url)
      return result
    }
  }

  companion object {
    fun actionSettingsToAccountDetails(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_to_account_details)

    fun actionSettingsToLinkedAccounts(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_to_linked_accounts)

    fun actionSettingsToDebugLanding(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_to_debug_landing)

    fun actionSettingsToBugReport(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_to_bug_report)

    fun actionSettingsToChangePassword(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_to_change_password)

    fun actionSettingsToSetPassword(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_to_set_password)

    fun actionSettingsToUserLikedLomotifs(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_to_user_liked_lomotifs)

    /**
     * This is the only way to create the private webview directions. Because it is a data class,
     * calls with an equal title and url compare equal.
     */
    fun actionSettingsToWebview(title: String?, url: String): NavDirections =
        ActionSettingsToWebview(title, url)
  }
}
