/*
 * Binds LikedLomotifsMapper, assembled from an AspectRatioHelper supplied by UtilModule's provider
 * and an AudioLabelFormatter taken from the graph.
 */
package app.di2

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import app.ui.audio.AudioLabelFormatter
import com.ixdenex.android.app.util.AspectRatioHelper
import weltevia.LikedLomotifsMapper

/**
 * Handles creation of timeline related dependencies
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class TimelineModule {
    companion object TimelineFactory {
        @Provides
        fun createTimelineFormatter(
            aspectRatioHelper: AspectRatioHelper,
            musicLabelFormatter: AudioLabelFormatter
        ): LikedLomotifsMapper {
            // Unscoped, so each consumer gets its own mapper instance.
            return LikedLomotifsMapper(aspectRatioHelper, musicLabelFormatter)
        }
    }
}
