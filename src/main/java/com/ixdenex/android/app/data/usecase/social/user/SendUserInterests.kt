/*
 * Declares a suspending use case that sends a list of interest strings.
 */
package com.ixdenex.android.app.data.usecase.social.user

interface SendUserInterests {
    suspend fun executeCoroutine(interests: List<String>)
}
