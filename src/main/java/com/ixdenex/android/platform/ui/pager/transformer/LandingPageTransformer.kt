package com.ixdenex.android.platform.ui.pager.transformer

/** The main screens' page fade (the tab screen's PageTransformer). */
typealias LandingPageTransformer = com.ixdenex.android.platform.ui.nav.pager.PageTransformer
