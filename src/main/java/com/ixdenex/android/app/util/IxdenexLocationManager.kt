/*
 * Holds a replaceable callback that subclasses read through getLocationCallback to deliver a
 * UserCountry once requestLocation has run. The private default callback stays in use until
 * setLocationCallback replaces it.
 */
package com.ixdenex.android.app.util

abstract class IxdenexLocationManager {

	private var locationCallback : (UserCountry) -> Unit = LocationCallback

	protected fun getLocationCallback(): (UserCountry) -> Unit = locationCallback

	fun setLocationCallback(locationCallback: (UserCountry) -> Unit) {
		this.locationCallback = locationCallback
	}

	abstract fun requestLocation()

	/**
	 * Default callback that ignores the received country.
	 */
	private object LocationCallback : (UserCountry) -> Unit {
		override fun invoke(it: UserCountry) {
			onLocationReceived(it)
		}

		@Suppress("MemberVisibilityCanBePrivate")
		fun onLocationReceived(it: UserCountry) {}
	}
}
