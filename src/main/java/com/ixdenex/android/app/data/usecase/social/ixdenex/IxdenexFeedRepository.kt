/*
 * Holds a mutable next-page URL and a featured API, and adds no members of its own.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexMarker
import api.endpoints.FeaturedApi

class IxdenexFeedRepository(private var nextPageUrl: String?, private val feedApi: FeaturedApi) : IxdenexMarker
