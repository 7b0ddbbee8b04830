/*
 * Serializable value holding four optional strings, all null by default, for a template module.
 */
package com.ixdenex.android.domain.entity.social.channels

import java.io.Serializable

data class TemplateModule(
    val albumArtUrl: String? = null,
    val previewUrl: String? = null,
    val artistName: String? = null,
    val name: String? = null
) : Serializable
