package app.user

import com.ixdenex.android.app.data.util.getCurrentUser

/**
 * Returns id of the user if the user is currently logged in
 */
fun currentUserId(): String? = getCurrentUser()?.id
