package app.di

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider
import javax.inject.Singleton
import app.coroutines.AppDispatcherProvider as DefaultDispatcherProvider

@Module
@InstallIn(SingletonComponent::class)
class CoreModule {
    /**
     * Returns the shared DefaultDispatcherProvider object, so every caller gets the same instance.
     */
    @Provides
    fun provideSessionStore(): DispatcherProvider = DefaultDispatcherProvider

    /**
     * The one Moshi of the app (cache repository, workers, the cached Retrofit's Moshi converter):
     * generated adapters first, reflection last, as the editor builds its own.
     */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
}
