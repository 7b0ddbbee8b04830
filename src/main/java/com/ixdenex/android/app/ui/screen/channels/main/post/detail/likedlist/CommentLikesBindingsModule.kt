package com.ixdenex.android.app.ui.screen.channels.main.post.detail.likedlist

import api.endpoints.ChannelPostApi
import com.ixdenex.android.app.data.usecase.social.posts.PostCommentsLoader
import com.ixdenex.android.domain.usecase.social.posts.CommentLikesExecutor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The comment likers screen's use case: the users who liked one comment of a channel post.
 */
@Module
@InstallIn(SingletonComponent::class)
object CommentLikesBindingsModule {

    @Provides
    fun provideCommentLikes(api: ChannelPostApi): CommentLikesExecutor = PostCommentsLoader(api)
}
