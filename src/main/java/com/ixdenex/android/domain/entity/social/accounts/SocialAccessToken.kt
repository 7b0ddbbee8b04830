/*
 * Open, serializable holder of a channel's access token, user id and expiry; every property is
 * mutable.
 */
package com.ixdenex.android.domain.entity.social.accounts

import java.io.Serializable

open class SocialAccessToken(
    var channel: String? = null,
    var accessToken: String? = null,
    var userId: String? = null,
    var expirationDate: String? = null,
) : Serializable
