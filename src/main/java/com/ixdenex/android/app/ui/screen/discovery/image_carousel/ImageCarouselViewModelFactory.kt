/*
 * Builds the carousel's ImageCarouselViewModel whenever the ViewModel provider asks for a model.
 * It looks up dependency bundles from the fragment through FragmentDependencyLocator. From them it
 * builds each carousel source and the report-content use case, and it passes in the fragment's
 * clip ids, its draft flag and a weak reference to its context.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixdenex.android.app.data.usecase.social.channels.APIReportContent
import com.ixdenex.android.app.data.usecase.util.WeakContextHolder
import java.lang.ref.WeakReference
import api.ImageCarouselDependencies
import api.ReportContentDependencies
import usecase.CarouselMediaSource
import usecase.CarouselPlaybackSource
import usecase.CarouselRepository
import usecase.CarouselSelectionSource
import locator.FragmentDependencyLocator

class ImageCarouselViewModelFactory constructor(
    private val fragment: ImageCarouselViewFragment
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        val deps = FragmentDependencyLocator.locateDependency(fragment, ImageCarouselDependencies::class.java)
        // The cast is unchecked because modelClass is never read, so every request gets an
        // ImageCarouselViewModel and callers must ask only for that type.
        @Suppress("UNCHECKED_CAST")
        return ImageCarouselViewModel(
            ImageCarouselViewFragment.getClipListIdsOf(fragment),
            fragment.databasePrepareDraft,
            CarouselRepository(deps),
            CarouselMediaSource(deps),
            CarouselSelectionSource(deps),
            CarouselPlaybackSource(deps),
            WeakContextHolder(WeakReference(fragment.context)),
            APIReportContent(
                FragmentDependencyLocator.locateDependency(fragment, ReportContentDependencies::class.java)
            )
        ) as T
    }
}
