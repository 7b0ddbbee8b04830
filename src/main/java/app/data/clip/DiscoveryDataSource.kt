/*
 * Suspending loader of the clips discovery bundle; it takes no arguments.
 */
package app.data.clip

import com.ixdenex.android.domain.entity.media.ClipsDiscoveryDataBundle

interface DiscoveryDataSource {
    suspend fun getDiscoveryData(): ClipsDiscoveryDataBundle
}
