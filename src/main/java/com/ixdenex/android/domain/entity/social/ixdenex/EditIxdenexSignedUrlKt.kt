@file:JvmName("EditIxdenexSignedUrlKt")

package com.ixdenex.android.domain.entity.social.ixdenex

val EMPTY_IXDENEX_URL = IxdenexUrl("", "")
/**
 * Both URL slots share the single EMPTY_IXDENEX_URL instance.
 */
val EMPTY_IXDENEX_SIGNED_URL = EditIxdenexSignedUrl("", EMPTY_IXDENEX_URL, EMPTY_IXDENEX_URL)
