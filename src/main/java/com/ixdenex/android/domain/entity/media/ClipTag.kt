/*
 * Mutable tag record: nullable id, slug and image; score defaults to zero.
 */
package com.ixdenex.android.domain.entity.media

data class ClipTag (
	var id : String? = null,
	var slug : String? = null,
	var score : Int = 0,
	var image : String? = null
)
