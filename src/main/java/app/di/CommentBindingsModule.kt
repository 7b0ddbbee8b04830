/*
 * Binds the comment sources and actions to implementations over CommentApi; reporting is the one
 * exception and goes through AppUpdateApi with the dispatcher. Each binding is unscoped, so every
 * caller gets fresh objects.
 */
package app.di

import api.endpoints.AppUpdateApi
import api.endpoints.CommentApi
import app.comments.source.CommentListFetcher
import app.comments.source.CommentLoader
import app.comments.source.CommentReporter
import com.ixdenex.android.app.data.interactors.social.video.APIDeleteVideoComment
import com.ixdenex.android.app.data.interactors.social.video.APIGetVideoCommentList
import com.ixdenex.android.app.data.interactors.social.video.APIPostVideoComment
import com.ixdenex.android.app.data.usecase.social.channels.APIReportContent
import com.ixdenex.android.app.data.usecase.social.ixdenex.APILikeComment
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIUnlikeComment
import com.ixdenex.android.app.data.usecase.social.ixdenex.IxdenexCommentLikedUsersUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.GetIxdenexCommentLikedUsers
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexHideUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexSaveUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider
import preferences.PreferenceStore

/**
 * A video's comments: list, post, delete, like / unlike, and reporting content.
 */
@Module
@InstallIn(SingletonComponent::class)
object CommentBindingsModule {

    /**
     * Fetches a video's comment list.
     */
    @Provides
    fun provideCommentList(commentApi: CommentApi): CommentListFetcher = APIGetVideoCommentList(commentApi)

    /**
     * Posting a comment is exposed as CommentLoader.
     */
    @Provides
    fun providePostComment(commentApi: CommentApi): CommentLoader = APIPostVideoComment(commentApi)

    /**
     * Deleting a comment is bound under CommentReporter. It is the only comment binding that also
     * reads PreferenceStore.
     */
    @Provides
    fun provideDeleteComment(commentApi: CommentApi, preferences: PreferenceStore): CommentReporter =
        APIDeleteVideoComment(commentApi, preferences)

    /**
     * Liking a comment is bound to the save use-case type; unliking, below, is bound to the hide
     * type.
     */
    @Provides
    fun provideLikeComment(api: CommentApi): IxdenexSaveUseCase = APILikeComment(api)

    @Provides
    fun provideUnlikeComment(api: CommentApi): IxdenexHideUseCase = APIUnlikeComment(api)

    /**
     * Reports use AppUpdateApi rather than CommentApi, and they run with the dispatcher.
     */
    @Provides
    fun provideReportContent(api: AppUpdateApi, dispatcher: DispatcherProvider): ReportContent =
        APIReportContent(api, dispatcher)

    /**
     * Returns the users who liked a comment.
     */
    @Provides
    fun provideCommentLikedUsers(api: CommentApi): GetIxdenexCommentLikedUsers = IxdenexCommentLikedUsersUseCase(api)
}
