/*
 * Serializable banner with a uri, a name and two parallel image, preview and video sets; every
 * field is nullable and defaults to null.
 */
package com.ixdenex.android.domain.entity.media

import java.io.Serializable

data class MDBanner (
	var uri: String? = null,
	var image: String? = null,
	var preview: String? = null,
	var video: String? = null,
	var name: String? = null,
	var image2: String? = null,
	var preview2: String? = null,
	var video2: String? = null
) : Serializable
