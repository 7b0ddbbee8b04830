/*
 * Declares a suspending lookup that returns the Hashtag for a given string.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.Hashtag

interface GetHashtagUseCase {

    suspend fun getHashtag(hashtag: String) : Hashtag

}
