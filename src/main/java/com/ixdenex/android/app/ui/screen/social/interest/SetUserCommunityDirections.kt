/*
 * Supplies the argument-free navigation action to the community step; the constructor is private,
 * so only the companion's factory can be used.
 */
package com.ixdenex.android.app.ui.screen.social.interest

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixdenex.android.R

class SetUserCommunityDirections private constructor() {
    companion object {
        fun actionSetUserCommunity(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_set_user_community)
        }
    }
}
