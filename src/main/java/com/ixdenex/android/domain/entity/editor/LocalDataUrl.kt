/*
 * Mutable, serializable set of local file paths for a clip's media variants; each path is null
 * until assigned.
 */
package com.ixdenex.android.domain.entity.editor

import java.io.Serializable

data class LocalDataUrl(
        var localStandardUrl: String? = null,
        var localSanitizedUrl: String? = null,
        var localPreviewUrl: String? = null,
        var localThumbnailUrl: String? = null
) : Serializable
