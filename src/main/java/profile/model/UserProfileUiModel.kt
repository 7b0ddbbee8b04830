/*
 * Wraps a possibly absent user for the UI layer.
 */
package profile.model

import com.ixdenex.android.domain.entity.social.user.User

data class UserProfileUiModel(
    val user: User?
)
