/*
 * Exposes the one navigation action out of the set-user-image screen, which moves to the interests
 * step without passing any arguments.
 */
package com.ixdenex.android.app.ui.screen.social.image

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixdenex.android.R

public class SetUserImageFragmentDirections private constructor() {

    public companion object {
        @JvmStatic
        public fun actionToSetInterests(): NavDirections =
                ActionOnlyNavDirections(R.id.action_set_user_image_to_set_interests)

    }
}
