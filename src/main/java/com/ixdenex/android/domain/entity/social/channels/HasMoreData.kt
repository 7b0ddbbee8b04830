/*
 * ForYouChannel marker with the fixed postId HAS_MORE and a CategoryState chosen by the caller.
 */
package com.ixdenex.android.domain.entity.social.channels

data class HasMoreData(val state: CategoryState) : ForYouChannel("HAS_MORE", state)
