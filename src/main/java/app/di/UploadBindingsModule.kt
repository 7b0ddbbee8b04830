/*
 * Hilt providers in the app-wide component that pair three upload interfaces with the classes that
 * implement them. Each class is built from injected API endpoints and a DispatcherProvider
 * supplied elsewhere in the graph. None is scoped, so each injection point gets a fresh object.
 */
package app.di

import api.endpoints.ChannelApi
import api.endpoints.ProfileApi
import api.endpoints.VideoUploadApi
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.data.usecase.media.GetProfilePicUploadUrl
import com.ixdenex.android.app.model.network.upload.AwsS3VideoUrlSource
import com.ixdenex.android.app.model.network.upload.PostVideoInteractor
import com.ixdenex.android.app.model.network.upload.VideoPoster
import com.ixdenex.android.app.model.network.upload.VideoUrlSource
import com.ixdenex.android.app.model.pojo.UploadRequest
import com.ixdenex.android.domain.usecase.media.ProfilePicUploadUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * The video upload pieces the upload workers get (AppWorkerFactory), and the profile picture's
 * upload url that app.di2.UploadModule's uploaders ask for.
 */
@Module
@InstallIn(SingletonComponent::class)
object UploadBindingsModule {
    /**
     * The binding key is the full parameterized type, so a request for VideoPoster with any other
     * type argument finds no binding.
     */
    @Provides
    fun provideVideoPoster(
        profileApi: ProfileApi,
        videoApi: VideoUploadApi,
        dispatcher: DispatcherProvider
    ): VideoPoster<UploadRequest<Video>> = PostVideoInteractor(profileApi, videoApi, dispatcher)

    @Provides
    fun provideVideoUrlSource(dispatcher: DispatcherProvider, uploadApi: VideoUploadApi): VideoUrlSource =
        AwsS3VideoUrlSource(dispatcher, uploadApi)

    /**
     * Depends only on ChannelApi, unlike the two video bindings above.
     */
    @Provides
    fun provideProfilePicUploadUrl(api: ChannelApi): ProfilePicUploadUseCase = GetProfilePicUploadUrl(api)
}
