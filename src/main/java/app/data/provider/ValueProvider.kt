package app.data.provider

import analytics.Analytics

/**
 * Hands out an Analytics instance on each get call.
 */
interface ValueProvider {

    fun get(): Analytics
}
