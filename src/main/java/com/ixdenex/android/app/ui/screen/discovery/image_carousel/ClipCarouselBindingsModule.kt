/*
 * Hilt module in the singleton component that builds the carousel's media mapper and title
 * formatter with the application context rather than an activity. Both providers are unscoped and
 * create new instances for each injection.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import android.content.Context
import com.ixdenex.android.app.ui.screen.finduser.mappers.CarouselTitleFormatter
import com.ixdenex.android.app.ui.screen.finduser.mappers.CarouselTitleFormatterImpl
import com.ixdenex.android.app.ui.screen.finduser.mappers.RemixCountFormatterImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import formatter.ClipTitleFormatter

/**
 * The clip carousel (ClipCarouselViewModel): the item mapper and the carousel title formatter.
 */
@Module
@InstallIn(SingletonComponent::class)
object ClipCarouselBindingsModule {

    @Provides
    fun provideCarouselMediaMapper(
        @ApplicationContext context: Context,
        clipTitleFormatter: ClipTitleFormatter
    ): CarouselMediaMapper = CarouselMediaMapperImpl(clipTitleFormatter, RemixCountFormatterImpl(context))

    @Provides
    fun provideCarouselTitleFormatter(@ApplicationContext context: Context): CarouselTitleFormatter =
        CarouselTitleFormatterImpl(context)
}
