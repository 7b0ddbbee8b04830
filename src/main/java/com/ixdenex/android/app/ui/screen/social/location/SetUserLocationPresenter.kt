package com.ixdenex.android.app.ui.screen.social.location

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common.args.RequestArgs
import com.ixdenex.android.app.data.usecase.social.user.LocationUseCase
import com.ixdenex.android.app.ui.base.presenter.BaseNavPresenter
import com.ixdenex.android.domain.entity.social.user.Location
import com.ixdenex.android.domain.entity.social.user.User
import navigation.NavigationHost

/**
 * The location step: the user's places are loaded once the screen shows; Next sets the picked
 * place on the user and ends the step with the user and the place as its result; Skip ends it
 * leaving the user as it was.
 */
class SetUserLocationPresenter(
    private val source: Int,
    private val user: User?,
    private val locationUseCase: LocationUseCase,
    private val host: NavigationHost?,
) : BaseNavPresenter<SetUserLocationView>(host) {

    private var loaded = false
    private var location: Location? = null

    override fun attachView(view: SetUserLocationView) {
        super.attachView(view)
        val scope = (host as? LifecycleOwner)?.lifecycleScope ?: return
        if (!loaded) {
            loaded = true
            view.showProgress()
            locationUseCase.getLocations(scope) { getView().showLocations(it) }
        }
    }

    fun selectLocation(location: Location) {
        this.location = location
    }

    fun next() {
        location?.let { place ->
            user?.apply {
                country = place.country
                state = place.state
                city = place.city
                latitude = place.latitude.toString()
                longitude = place.longitude.toString()
            }
        }
        finish(location)
    }

    fun skip() = finish(null)

    private fun finish(location: Location?) {
        navigateBack(
            RequestArgs.Builder().withResultId(Activity.RESULT_OK)
                .putExtra("source", source).putExtra("user", user).putExtra("location", location).build()
        )
    }
}
