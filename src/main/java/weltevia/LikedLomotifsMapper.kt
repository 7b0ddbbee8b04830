/*
 * Maps IxdenexInfo entities to IxdenexItem display models, formatting the audio label and deriving
 * the dimension and ratio string from the aspect ratio.
 */
package weltevia

import app.ui.audio.AudioLabelFormatter
import com.ixdenex.android.app.util.AspectRatioHelper
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

class LikedLomotifsMapper internal constructor(
    private val aspectRatioHelper: AspectRatioHelper,
    private val musicLabelFormatter: AudioLabelFormatter
){

    /**
     * Entries with a null id are dropped first, so the id assertion in toIxdenexItem cannot fail
     * on this path; order is kept.
     */
    fun toIxdenexItems(ixdenexInfoList: List<IxdenexInfo>) =
        ixdenexInfoList.filter { it.id != null }.map {
            toIxdenexItem(it)
        }

    /**
     * Blocked or sensitive content gets both the blur and the cover, and the music label shows
     * only when formatting yields non-null.
     */
    fun toIxdenexItem(it: IxdenexInfo): IxdenexItem {
        val musicLabel = musicLabelFormatter.format(it.audio)
        return IxdenexItem(
            id = it.id!!,
            imageMeta = IxdenexItem.ImageMeta(
                imageUrl = it.preview,
                shouldBlur = it.isSensitiveContent || it.isBlocked,
                dimension = aspectRatioHelper.getDimensionFor(it.aspectRatio.orEmpty())
            ),
            musicLabel = musicLabel,
            views = it.viewsCount,
            shouldShowSensitiveCover = it.isSensitiveContent || it.isBlocked,
            shouldShowPrivateIcon = it.privacy,
            shouldShowMusicLabel = musicLabel != null,
            constraintAspectRatio = aspectRatioHelper.getRatioString(it.aspectRatio.orEmpty())
        )
    }
}
