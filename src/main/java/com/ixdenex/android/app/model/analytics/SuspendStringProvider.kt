/*
 * Declares a suspending provider that yields one string value per call.
 */
package com.ixdenex.android.app.model.analytics

interface SuspendStringProvider {
    suspend fun fetchValue(): String
}
