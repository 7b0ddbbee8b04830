/*
 * Exposes a no-argument AspectRatioHelper to the singleton graph, used for example by
 * TimelineModule's mapper provider; unscoped, so each request builds a new one.
 */
package app.di2

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import com.ixdenex.android.app.util.AspectRatioHelper

/**
 * Handles creation of utility classes
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class UtilModule {
    companion object UtilFactory {
        @Provides
        fun createAspectRatioHelper(): AspectRatioHelper {
            return AspectRatioHelper()
        }
    }
}
