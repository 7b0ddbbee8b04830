/*
 * Location-step screen: SetUserLocationPresenter shows progress on first attach, then the loaded
 * places.
 */
package com.ixdenex.android.app.ui.screen.social.location

import app.mvp.BaseView
import com.ixdenex.android.domain.entity.social.user.Location

interface SetUserLocationView : BaseView {
    fun showProgress()

    fun showErrorMessage(messageRes: Int)

    fun showLocations(location: List<Location>)
}
