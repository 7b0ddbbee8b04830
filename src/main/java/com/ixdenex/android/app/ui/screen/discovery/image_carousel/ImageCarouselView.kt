/*
 * Marker view type for the carousel presenter; it adds nothing to BaseView.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import app.mvp.BaseView

interface ImageCarouselView : BaseView
