/*
 * Holds a named group of clips that Gson reads from JSON, and converts it, alone or as a list,
 * into MediaBucket domain objects.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.domain.entity.media.MediaBucket

data class ACFeaturedClipListGroup(
    var id: String? = null,
    var name: String? = null,
    var slug: String? = null,
    var image: String? = null,
    @SerializedName("clips")
    var clips: List<ACBaseClip>? = null
)

/**
 * A null clips list becomes an empty list. Arguments are positional, so their order must match
 * MediaBucket's constructor.
 */
fun ACFeaturedClipListGroup.convert(): MediaBucket = MediaBucket(
    id,
    name,
    image,
    slug,
    clips?.convert() ?: arrayListOf()
)

fun List<ACFeaturedClipListGroup>.convert(): List<MediaBucket> = map { it.convert() }
