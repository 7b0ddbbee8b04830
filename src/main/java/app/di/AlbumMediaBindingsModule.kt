package app.di

import android.app.Activity
import api.endpoints.InstagramAuthApi
import api.endpoints.InstagramMediaApi
import api.endpoints.SocialAccountApi
import com.ixdenex.android.app.data.usecase.media.GetAlbumMediaList
import com.ixdenex.android.app.data.usecase.media.GetFacebookMediaList
import com.ixdenex.android.app.data.usecase.media.GetInstagramMediaList
import com.ixdenex.android.app.data.usecase.social.auth.ConnectivityInstagram
import com.ixdenex.android.app.model.social.facebook.FacebookGraphApi
import com.ixdenex.android.domain.usecase.media.MediaLoader
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dispatchers.DispatcherProvider
import javax.inject.Named

/**
 * The media of one album of the clip picker: a Facebook or Instagram bucket is loaded from its
 * platform, a local bucket from its own media (GetAlbumMediaList). Qualified "album", since the
 * unqualified MediaLoader is the user-music loader of select-music (MusicProvider2).
 */
@Module
@InstallIn(ActivityComponent::class)
object AlbumMediaBindingsModule {

    const val ALBUM = "album"

    @Provides
    @Named(ALBUM)
    fun provideAlbumMediaLoader(
        activity: Activity,
        facebookSession: SocialSessionService,
        socialApi: SocialAccountApi,
        moshi: Moshi,
        instagramAuthApi: InstagramAuthApi,
        instagramMediaApi: InstagramMediaApi,
        dispatcher: DispatcherProvider
    ): MediaLoader = GetAlbumMediaList(
        GetFacebookMediaList(
            activity.applicationContext,
            facebookSession,
            socialApi,
            FacebookGraphApi(moshi, dispatcher),
            dispatcher
        ),
        GetInstagramMediaList(
            ConnectivityInstagram(activity, socialApi, instagramAuthApi, instagramAuthApi, dispatcher),
            instagramMediaApi,
            dispatcher
        ),
        dispatcher
    )
}
