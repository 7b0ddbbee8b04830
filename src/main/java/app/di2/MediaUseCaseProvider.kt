package app.di2

import android.content.Context
import com.ixdenex.android.app.data.usecase.media.GetLocalAlbumListV2
import com.ixdenex.android.app.data.usecase.media.GetLocalMediaFromUri
import com.ixdenex.android.app.ui.screen.social.FacebookAccessControl
import com.ixdenex.android.domain.usecase.media.MediaBucketProvider
import com.ixdenex.android.domain.usecase.media.MediaUriResolver
import media.MediaUriHelper

object MediaUseCaseProvider {

    fun createLocalAlbumList(
        context: Context,
        facebookAccessControl: FacebookAccessControl
    ): MediaBucketProvider {
        // facebookAccessControl is passed by name, so reordering the constructor's parameters
        // cannot misplace it.
        return GetLocalAlbumListV2(
            context,
            context.contentResolver,
            facebookAccessControl = facebookAccessControl
        )
    }

    /**
     * The Context, its ContentResolver and the MediaUriHelper all come from the same context.
     */
    fun createLocalMediaFromUri(context: Context): MediaUriResolver {
        return GetLocalMediaFromUri(context, context.contentResolver, MediaUriHelper(context))
    }
}
