/*
 * Maps a hashtag search page into the domain item list used by loaders.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.SearchHashtag

/**
 * The count becomes itemCount and each result goes through the imported list convert. Null results
 * give an empty list, and both page links are dropped.
 */
fun ACSearchListHashtagResponse.convert(): LoadableItemList<SearchHashtag> = LoadableItemList(
    itemCount = count, items = results?.convert() ?: emptyList()
)
