/*
 * Carries clip fields under snake_case names; id and startTime default to null, and every other
 * field must be passed.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

data class ClipsResponse(

    var id: String? = null,
    var privacy: String,
    var owner_id: String,
    var mime_type: String,
    var file: String,
    var preview: String,
    var thumbnail: String,
    var is_original: Boolean,
    var ixdenex_count: Int,
    var tags: ArrayList<String>,
    var startTime: Int? = null,
    var clipDetails: Int
)
