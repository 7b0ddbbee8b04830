/*
 * Extends PaginationUseCase, keyed by a VideoId value class, to page through IxdenexLike items. It
 * also holds a like count in a MutableStateFlow that starts as null.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.core.domain.PaginationUseCase
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLike
import kotlin.jvm.JvmInline
import kotlinx.coroutines.flow.MutableStateFlow

abstract class IxdenexLikeCountUseCase : PaginationUseCase<IxdenexLikeCountUseCase.VideoId, IxdenexLike>() {

    @JvmInline
    value class VideoId(val value: String)

    protected val mutableLikeCount = MutableStateFlow<Int?>(null)
    val likeCount = mutableLikeCount

    fun decrementLikeCount() {
        val current = mutableLikeCount.value
        // A null count stays null, so decrementing before the count is known does nothing; a count
        // of 5 becomes 4.
        mutableLikeCount.value = current?.minus(1)
    }
}
