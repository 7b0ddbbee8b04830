/*
 * Binds media-access use cases, each given the application context and its ContentResolver for
 * querying local media.
 */
package app.di2

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import com.ixdenex.android.app.data.usecase.media.GetLocalAlbumListV2
import com.ixdenex.android.app.data.usecase.media.GetLocalMediaFromUri
import com.ixdenex.android.app.ui.screen.social.FacebookAccessControl
import com.ixdenex.android.domain.usecase.media.MediaBucketProvider
import com.ixdenex.android.domain.usecase.media.MediaUriResolver
import media.MediaUriHelper

@Module
@InstallIn(SingletonComponent::class)
object MediaUseCaseProvider {

    @Provides

    fun createLocalAlbumList(
        @ApplicationContext context: Context,
        facebookAccessControl: FacebookAccessControl
    ): MediaBucketProvider {
        // The album list also receives the injected FacebookAccessControl, so that binding must
        // exist in the graph for this provider to compile.
        return GetLocalAlbumListV2(
            context,
            context.contentResolver,
            facebookAccessControl = facebookAccessControl
        )
    }

    @Provides
    fun createLocalMediaFromUri(@ApplicationContext context: Context): MediaUriResolver {
        // A new MediaUriHelper is created per call from the same context rather than injected.
        return GetLocalMediaFromUri(context, context.contentResolver, MediaUriHelper(context))
    }
}
