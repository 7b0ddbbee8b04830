/*
 * Serializable, mutable audio track record; only albumArtUrl is non-null, defaulting to an empty
 * string.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

import java.io.Serializable

data class IxdenexAudio(
    var id: String? = null,
    var albumName: String? = null,
    var albumArtUrl: String = "",
    var title: String? = null,
    var artist: String? = null,
    var deeplinkUrl: String? = null,
    var userOwnerId: Int? = null) : Serializable
