/*
 * Describes suspending permission checks whose outcome is one of the PermissionResult cases. After
 * a ShowPermissionRationale result, requestAgain asks the system directly.
 */
package com.ixdenex.android.app.model.helper

interface PermissionRequester2 {
    sealed class PermissionResult {
        object Granted : PermissionResult()
        object Denied : PermissionResult()
        object PermanentlyDenied : PermissionResult()
        data class ShowPermissionRationale(val permissions: List<String>) : PermissionResult()
        data class Error(val throwable: Throwable) : PermissionResult()
    }

    suspend fun check(): PermissionResult

    suspend fun requestAgain(): PermissionResult
}
