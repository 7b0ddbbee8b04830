/*
 * Builds the debug info provider for the singleton graph as a PrefsGetDebugInfo, fed by the
 * application context, the preference store and the push token provider.
 */
package app.di

import android.content.Context
import app.messaging.FcmTokenProvider
import com.ixdenex.android.app.data.interactors.system.PrefsGetDebugInfo
import com.ixdenex.android.domain.usecase.util.DebugInfoProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import preferences.PreferenceStore

/**
 * The debug screen's device/auth/push ids (DebugLandingViewModel injects them).
 */
@Module
@InstallIn(SingletonComponent::class)
object DebugBindingsModule {

    @Provides
    fun provideDebugInfo(
        @ApplicationContext context: Context,
        preferences: PreferenceStore,
        tokenProvider: FcmTokenProvider
    ): DebugInfoProvider = PrefsGetDebugInfo(context, preferences, tokenProvider)
}
