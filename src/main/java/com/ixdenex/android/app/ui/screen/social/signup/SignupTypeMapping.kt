/*
 * Maps each SignupUiEvent social provider to its SignupType; EMAIL never results, since SocialType
 * has no email entry.
 */
package com.ixdenex.android.app.ui.screen.social.signup

fun toSignupType(type: SignupUiEvent.SocialType): SignupType = type.mapSocialType()

/**
 * The when has no else branch, so a new SocialType entry fails to compile until it is mapped here.
 */
private fun SignupUiEvent.SocialType.mapSocialType(): SignupType = when (this) {
    SignupUiEvent.SocialType.Facebook -> SignupType.FACEBOOK
    SignupUiEvent.SocialType.Google -> SignupType.GOOGLE
    SignupUiEvent.SocialType.Snapchat -> SignupType.SNAPCHAT
}
