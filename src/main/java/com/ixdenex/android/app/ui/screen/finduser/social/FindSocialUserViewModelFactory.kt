/*
 * Dagger assisted-injection factory that builds FindSocialUserViewModel from a
 * SocialSessionService passed in by the caller.
 */
package com.ixdenex.android.app.ui.screen.finduser.social

import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService
import dagger.assisted.AssistedFactory

@AssistedFactory
interface FindSocialUserViewModelFactory {
    fun create(connectFacebookAccount: SocialSessionService): FindSocialUserViewModel
}
