package com.ixdenex.android.app.ui.screen.finduser.social

import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService

/**
 * Builds a view model bound to the given social session service.
 */
interface FindSocialUserViewModelFactory {
    fun create(connectFacebookAccount: SocialSessionService): FindSocialUserViewModel
}
