package app.di2

import com.ixdenex.android.app.util.AspectRatioHelper

/**
 * Handles creation of utility classes
 */
abstract class UtilModule {
    companion object UtilFactory {
        /**
         * Each call returns a new AspectRatioHelper; no instance is shared.
         */
        fun createAspectRatioHelper(): AspectRatioHelper {
            return AspectRatioHelper()
        }
    }
}
