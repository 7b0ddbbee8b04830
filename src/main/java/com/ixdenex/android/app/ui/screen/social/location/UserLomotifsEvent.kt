package com.ixdenex.android.app.ui.screen.social.location

import com.ixdenex.android.domain.entity.social.user.Location

/**
 * The location search's result: the places found for the typed keyword (SearchLocationViewModel's
 * state, shown by SearchLocationDialog).
 */
data class UserLomotifsEvent(val locations: List<Location>)
