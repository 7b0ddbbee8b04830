/*
 * Wraps a possibly null User, and equality delegates to User's own equals.
 */
package app.event

import com.ixdenex.android.domain.entity.social.user.User

data class UserInfoUpdate(val user: User?)
