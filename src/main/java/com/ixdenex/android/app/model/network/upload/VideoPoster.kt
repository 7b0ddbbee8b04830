/*
 * Contract for posting a request of type T and getting back the resulting Video.
 */
package com.ixdenex.android.app.model.network.upload

import com.ixdenex.android.api.domain.pojo.video.Video

interface VideoPoster<T> {
    suspend fun postData(request: T): Video
}
