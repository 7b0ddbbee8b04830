/*
 * Resolves the carousel header through string resources from the injected Context. Selection mode
 * always overrides the supplied title. Other modes keep the title and fall back to a
 * source-specific default only when it is empty.
 */
package com.ixdenex.android.app.ui.screen.finduser.mappers

import android.content.Context
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselNavigationSource
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselViewMode

class CarouselTitleFormatterImpl(
    private val context: Context
) : CarouselTitleFormatter {
    override fun resolveCarouselTitle(
        title: String,
        source: CarouselNavigationSource,
        carouselViewMode: CarouselViewMode,
        selectedClipCount: Int
    ): String {
        var resolvedTitle = title

        // In SELECTION mode the incoming title is discarded: 0 selected shows the select prompt,
        // while 3 selected yields label_selected_count formatted with 3.
        when (carouselViewMode) {
            CarouselViewMode.SELECTION -> {
                resolvedTitle = if (selectedClipCount == 0) {
                    context.getString(R.string.label_select_clips)
                } else {
                    context.getString(R.string.label_selected_count, selectedClipCount)
                }
            }
            else -> {
                // Only an empty title is replaced; a non-empty one is returned unchanged whatever
                // the source.
                if (resolvedTitle.isEmpty()) {
                    when (source) {
                        CarouselNavigationSource.USER_FAVORITED_CLIPS -> {
                            resolvedTitle = context.getString(R.string.title_favorited_clips)
                        }
                        else -> {
                            resolvedTitle = context.getString(R.string.label_clips)
                        }
                    }
                }
            }
        }

        return resolvedTitle
    }
}
