package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import com.ixdenex.android.app.ui.base.presenter.BaseNavPresenter
import navigation.NavigationHost

/**
 * The older clip carousel's presenter: it only navigates back (with a result for clips
 * discovery); the view model does the rest.
 */
class ImageCarouselPresenter(navigator: NavigationHost?) : BaseNavPresenter<ImageCarouselView>(navigator)
