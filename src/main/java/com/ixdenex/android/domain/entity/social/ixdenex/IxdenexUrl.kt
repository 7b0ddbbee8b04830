/*
 * Holds a signed URL alongside its plain URL as one immutable value.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

data class IxdenexUrl(val signedUrl: String, val url: String)
