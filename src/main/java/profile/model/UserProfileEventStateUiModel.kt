/*
 * Pairs an event status with the user it concerns, if there is one.
 */
package profile.model

import com.ixdenex.android.domain.entity.social.user.User

data class UserProfileEventStateUiModel(
    val eventStatus: UserEventStatus,
    val user: User? = null
)
