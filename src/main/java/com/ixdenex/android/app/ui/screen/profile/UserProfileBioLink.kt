/*
 * Hands the user's bio link to the fragment's deep-link launcher for handling.
 */
package com.ixdenex.android.app.ui.screen.profile

import com.ixdenex.android.domain.entity.social.user.User

internal fun UserProfileFragment.openBioLink(user: User) {
    deeplinkLauncher.handleBioLink(user.bioLink)
}
