package com.ixdenex.android.app.data.usecase.social.user

import android.content.Context
import com.ixdenex.android.app.model.helper.PermissionRequester
import com.ixdenex.android.app.model.helper.PermissionResultListener
import com.ixdenex.android.domain.entity.social.user.Location
import com.ixdenex.android.domain.error.BaseDomainException
import dispatchers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * The user's locations for the location step: asks for the location permissions, then hands over
 * the places of the device's last known position (APIGetUserLocation; country-level places when
 * there is no fix or the permission was refused).
 */
class LocationUseCase(
    private val weakContext: WeakReference<Context?>,
    private val permissionRequester: PermissionRequester,
) {
    fun getLocations(scope: CoroutineScope, onResult: (List<Location>) -> Unit) {
        permissionRequester.requestPermissions(object : PermissionResultListener {
            override fun onGranted() = load(scope, onResult)

            override fun onRejected() = load(scope, onResult)

            override fun onFailure(e: BaseDomainException) {
            }
        })
    }

    private fun load(scope: CoroutineScope, onResult: (List<Location>) -> Unit) {
        val context = weakContext.get()?.applicationContext ?: return
        scope.launch { onResult(APIGetUserLocation(context, DispatcherProvider).getLocations()) }
    }
}
