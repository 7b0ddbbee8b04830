/*
 * Declares a suspending lookup of media buckets, where localOnly is required and canShowPicker
 * defaults to false when omitted.
 */
package com.ixdenex.android.domain.usecase.media

import com.ixdenex.android.domain.entity.media.MediaBucket

interface MediaBucketProvider {
    suspend fun loadBuckets(localOnly: Boolean, canShowPicker: Boolean = false): List<MediaBucket>
}
