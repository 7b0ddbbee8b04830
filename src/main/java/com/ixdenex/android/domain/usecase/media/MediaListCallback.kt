/*
 * Declares a single callback that receives a loaded list of Media.
 */
package com.ixdenex.android.domain.usecase.media

import com.ixdenex.android.domain.entity.media.Media

interface MediaListCallback {
    fun onLoaded(media: List<Media>)
}
