/*
 * Maps each SocialType constant to its matching AuthMethod.SocialAuth object. The when is used as
 * an expression, so it must cover every constant, and adding a constant without a mapping fails to
 * compile.
 */
package com.ixdenex.android.app.ui.screen.social.login

import com.ixdenex.android.app.ui.screen.social.AuthMethod

fun LoginUiEvent.SocialType.toSocialOption(): AuthMethod = mapSocialType(this)

private fun mapSocialType(socialType: LoginUiEvent.SocialType): AuthMethod = when (socialType) {
    LoginUiEvent.SocialType.Facebook -> AuthMethod.SocialAuth.FacebookAuth
    LoginUiEvent.SocialType.Snapchat -> AuthMethod.SocialAuth.SnapchatAuth
    LoginUiEvent.SocialType.Google -> AuthMethod.SocialAuth.GoogleAuth
}
