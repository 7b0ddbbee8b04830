/*
 * Declares a suspending conversion of a list of Uris into Media entries.
 */
package com.ixdenex.android.domain.usecase.media

import android.net.Uri
import com.ixdenex.android.domain.entity.media.Media

interface MediaUriResolver {
    suspend fun resolveUris(uris: List<Uri>): List<Media>
}
