package app.di2

import app.ui.audio.AudioLabelFormatter
import com.ixdenex.android.app.util.AspectRatioHelper
import weltevia.LikedLomotifsMapper

/**
 * Handles creation of timeline related dependencies
 */
abstract class TimelineModule {
    companion object TimelineFactory {
        /**
         * Returns a new LikedLomotifsMapper on every call, built from the given helper and
         * formatter.
         */
        fun createTimelineFormatter(
            aspectRatioHelper: AspectRatioHelper,
            musicLabelFormatter: AudioLabelFormatter
        ): LikedLomotifsMapper {
            return LikedLomotifsMapper(aspectRatioHelper, musicLabelFormatter)
        }
    }
}
