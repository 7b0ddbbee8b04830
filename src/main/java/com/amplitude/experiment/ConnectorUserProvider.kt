/*
 * Reads the current identity from an IdentityStore, blocking up to a timeout while neither device
 * nor user id is set. A temporary listener completes a one-shot Waiter. A timeout throws, and any
 * other wait failure yields a default-constructed Identity.
 */
package com.amplitude.experiment

import analytics2.Identity
import analytics2.IdentityStore
import sync.WaitResult
import sync.Waiter
import java.util.concurrent.TimeoutException

internal fun IdentityStore.getIdentity(timeoutMillis: Long): Identity {
    return getIdentityOrWait(timeoutMillis)
}

private fun Identity.isIdentityEmpty() = deviceId.isNullOrBlank() && userId.isNullOrBlank()


// Returns the current identity, waiting up to timeoutMillis for one to arrive while it is empty.
private fun IdentityStore.getIdentityOrWait(timeoutMillis: Long): Identity {
    val waiter = Waiter<Identity>()
    val callback: (Identity) -> Unit = {
        waiter.complete(WaitResult.Success(it))
    }
    // Registered before the read, so an identity that arrives between the read and the await still
    // completes the waiter.
    addListener(callback)
    var identity = getIdentity()
    if (identity.isIdentityEmpty()) {
        when (val identityResult = waiter.await(timeoutMillis)) {
            is WaitResult.Failure -> identity = when (identityResult.error) {
                is TimeoutException -> throw TimeoutException("Timed out waiting for Amplitude Analytics SDK to initialize. You should ensure that the analytics SDK is initialized prior to calling fetch().").also { removeListener(callback) }
                else -> Identity()
            }
            is WaitResult.Success -> {
                identity = identityResult.value
            }
        }
    }
    // The timeout branch has already removed the listener before throwing.
    removeListener(callback)
    return identity
}
