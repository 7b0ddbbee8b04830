/*
 * Immutable serializable watermark list; usernameHidden defaults to false, and watermarks has no
 * default.
 */
package com.ixdenex.android.domain.entity.media

import java.io.Serializable

data class LoadableWatermarkList (
	val usernameHidden: Boolean = false,
	val watermarks: List<Watermark>
) : Serializable
