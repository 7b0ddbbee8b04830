/*
 * Lets Hilt inject a UrlTransformer anywhere in the app-wide graph, always built as a
 * UsernameUrlTransformer over the application context.
 */
package app.di

import android.content.Context
import com.ixdenex.android.app.ui.screen.web.UrlTransformer
import com.ixdenex.android.app.ui.screen.web.UsernameUrlTransformer
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/**
 * Small UI helpers bound for injection into view models.
 */
@Module
@InstallIn(SingletonComponent::class)
object UiBindingsModule {
    /**
     * Unscoped, so every injection gets its own instance.
     */
    @Provides
    fun provideUrlTransformer(@ApplicationContext context: Context): UrlTransformer = UsernameUrlTransformer(context)
}
