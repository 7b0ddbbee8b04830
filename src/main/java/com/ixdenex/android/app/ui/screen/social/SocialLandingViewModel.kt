/*
 * Decides at creation what the landing screen should do. If the user is already logged in, it
 * posts a one-time login event; otherwise it runs SkipLoginChecker in viewModelScope and publishes
 * the result. It also starts a location lookup whose callback updates the country. Page switches
 * come from showScreen as one-time events.
 */
package com.ixdenex.android.app.ui.screen.social

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.util.IxdenexLocationManager
import com.ixdenex.android.app.util.UserCountry
import com.ixdenex.android.domain.usecase.social.auth.SkipLoginChecker
import com.ixdenex.android.domain.usecase.social.auth.executeCoroutine
import dispatchers.DispatcherProvider
import app.event2.OneTimeEvent
import app.event2.postEvent
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SocialLandingViewModel @Inject constructor(
    private val canSkipLogin: SkipLoginChecker,
    private val locationManager: IxdenexLocationManager,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {
    private val _loginEvent: MutableLiveData<OneTimeEvent<Unit>> = MutableLiveData()
    private val _screenEvent: MutableLiveData<OneTimeEvent<AuthScreen>> = MutableLiveData()
    private val _canSkipLogin = MutableLiveData<Boolean>()
    /**
     * Starts at US, so observers get a country before the location lookup reports one.
     */
    private val _country = MutableLiveData<UserCountry>(UserCountry.US)
    val country: LiveData<UserCountry> = _country

    init {
        if (isUserLoggedIn()) {
            _loginEvent.postEvent(Unit)
        } else {
            viewModelScope.launch {
                // postValue is used because this runs in a coroutine; skipLoginAllowed has no
                // value until the check ends and is never set when the user is already logged in.
                _canSkipLogin.postValue(canSkipLogin.executeCoroutine(dispatcherProvider))
            }
        }
        // The callback is registered before requestLocation, so a result is not missed; it assigns
        // value directly, which LiveData allows only on the main thread.
        locationManager.setLocationCallback {
            _country.value = it
        }
        locationManager.requestLocation()
    }

    val skipLoginAllowed: LiveData<Boolean>
        get() = _canSkipLogin
    val screenEvent: LiveData<OneTimeEvent<AuthScreen>>
        get() = _screenEvent
    val loginEvent: LiveData<OneTimeEvent<Unit>>
        get() = _loginEvent

    fun showScreen(screen: AuthScreen) {
        _screenEvent.postEvent(screen)
    }
}
