package app.di

import dispatchers.DispatcherProvider
import app.coroutines.AppDispatcherProvider as DefaultDispatcherProvider

class CoreModule {
    /**
     * Returns the shared DefaultDispatcherProvider object, so every caller gets the same instance.
     */
    fun provideSessionStore(): DispatcherProvider = DefaultDispatcherProvider
}
