/*
 * Hilt entry point on the singleton component that hands out the Analytics instance.
 */
package app.data.provider

import analytics.Analytics
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ValueProvider {

    fun get(): Analytics
}
