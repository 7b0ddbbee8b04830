/*
 * Builds navigation actions from the social landing screen to email login and email signup, each
 * putting its single argument into a Bundle under a fixed key. The constructor and action classes
 * are private, so callers get a NavDirections only through the companion factories.
 */
package com.ixdenex.android.app.ui.screen.social

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixdenex.android.R
import com.ixdenex.android.component.metrics.Source
import java.io.Serializable

class SocialLandingDirections private constructor() {
  private data class ActionSocialLandingToEmailLogin(
    val email: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_social_landing_to_email_login

    override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // A null email is still written, so the "email" key is always present.
        result.putString("email", this.email)
        return result
      }
  }

  private data class ActionSocialLandingToEmailSignup(
    val source: Source? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_social_landing_to_email_signup

    override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // This runtime check tries Parcelable before Serializable; if Source is neither, nothing
        // is written and the bundle stays empty.
        if (Parcelable::class.java.isAssignableFrom(Source::class.java)) {
          result.putParcelable("source", this.source as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Source::class.java)) {
          result.putSerializable("source", this.source as Serializable?)
        }
        return result
      }
  }

  companion object {
    /**
     * Calling this with no argument gives a null email.
     */
    fun emailLoginAction(email: String? = null): NavDirections = ActionSocialLandingToEmailLogin(email)

    fun emailSignupAction(source: Source?): NavDirections = ActionSocialLandingToEmailSignup(source)
  }
}
