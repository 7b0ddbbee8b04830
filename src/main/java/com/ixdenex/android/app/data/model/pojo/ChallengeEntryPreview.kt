/*
 * Pairs one challenge entry's info with two optional paths and three Boolean flags that default to
 * false.
 */
package com.ixdenex.android.app.data.model.pojo

import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo

data class ChallengeEntryPreview(
    val entry: ACIxdenexInfo,
    var path: String? = null,
    var galleryPath: String? = null,
    var deletable: Boolean = false,
    var reportable: Boolean = false,
    var mutable: Boolean = false
)
