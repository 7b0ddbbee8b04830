/*
 * Provides generateShareLink as an extension that calls generateLink directly.
 */
package com.ixdenex.android.domain.usecase.util

suspend fun ShareLinkGenerator.generateShareLink(shareInfo: ShareLinkGenerator.ShareTarget) = generateLink(shareInfo)
