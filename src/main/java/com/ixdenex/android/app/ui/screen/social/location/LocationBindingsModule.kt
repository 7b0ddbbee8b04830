/*
 * Binds LocationSearchSource application-wide to a Geocoder-backed search built from the
 * application context and the dispatcher provider.
 */
package com.ixdenex.android.app.ui.screen.social.location

import android.content.Context
import app.search2.LocationSearchSource
import com.ixdenex.android.app.data.usecase.social.search.GeocoderSearchLocation
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * The location search of the onboarding location step (SearchLocationViewModel): place names
 * through the platform Geocoder.
 */
@Module
@InstallIn(SingletonComponent::class)
object LocationBindingsModule {

    /**
     * Unscoped, so each injection builds a new GeocoderSearchLocation; it holds the application
     * context, never an Activity's.
     */
    @Provides
    fun provideLocationSearch(
        @ApplicationContext context: Context,
        dispatcherProvider: DispatcherProvider
    ): LocationSearchSource = GeocoderSearchLocation(context, dispatcherProvider)
}
