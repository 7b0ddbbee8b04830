/*
 * Serializable Instagram token with its type and expiry; every field is nullable and defaults to
 * null.
 */
package com.ixdenex.android.domain.entity.social.accounts

import java.io.Serializable

data class InstagramToken(
    val token: String? = null,
    val tokenType: String? = null,
    val expiryDate: String? = null
) : Serializable
