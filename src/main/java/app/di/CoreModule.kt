package app.di

import app.coroutines.DispatcherProvider
import dispatchers.DefaultDispatcherProvider

class CoreModule {
    /**
     * Returns the shared DefaultDispatcherProvider object, so every caller gets the same instance.
     */
    fun provideSessionStore(): DispatcherProvider = DefaultDispatcherProvider
}
