/*
 * Exposes getCurrentUser as a no-argument function value and returns its nullable User result
 * unchanged.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.domain.entity.social.user.User

internal object CurrentUserProvider : () -> User? {
    override fun invoke(): User? {
        return getCurrentUser()
    }

}
