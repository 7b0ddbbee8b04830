/*
 * Warms Glide's cache for a list of image URLs, requesting each at 200 by 200 pixels with the
 * application context.
 */
package com.ixdenex.android.domain.usecase.util

import javax.inject.Inject
import dagger.hilt.android.qualifiers.ApplicationContext

import android.content.Context
import com.bumptech.glide.Glide

class ImagePreloader @Inject constructor(@ApplicationContext private val context: Context) {
    fun preloadImages(urls: List<String>) {
        // Each URL starts its own Glide request, and the loop returns without waiting for any of
        // them to load. An empty list does nothing.
        urls.forEach {
            Glide.with(context)
                .load(it)
                .preload(200, 200)
        }
    }

    companion object
}
