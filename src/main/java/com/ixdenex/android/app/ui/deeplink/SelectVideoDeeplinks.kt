/*
 * Handles the video deep link in one of two ways. Inside an open SelectVideoActivity it posts a
 * GlobalEventBus discovery event and returns an empty Intent. Elsewhere it calls
 * startEditorFlow(false), records the source type, deeplink source and category slug on the ucc()
 * metadata, and returns an Intent that opens the clips destination.
 */
package com.ixdenex.android.app.ui.deeplink

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.airbnb.deeplinkdispatch.DeepLink
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsCTA
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.ClipCategory
import com.ixdenex.android.mvvm.GlobalEventBus
import app.event.DiscoveryLoadingItem
import app.event.DiscoveryRetryItem
import app.ui.navigation.NavigationIntents

object SelectVideoDeeplinks {

    @DeepLink(IxdeNexDeeplinkTable.DEEPLINK_VIDEO)
    @JvmStatic
    fun launchSelectVideo(context: Context, bundle: Bundle): Intent {
        val clipCategorySlug = bundle.getString("slug")
        if (context is SelectVideoActivity) {
            // With no slug, a DiscoveryLoadingItem is posted; with a slug, a DiscoveryRetryItem
            // for a ClipCategory holding only that slug is posted.
            if (clipCategorySlug == null) {
                GlobalEventBus.post(DiscoveryLoadingItem())
            } else {
                GlobalEventBus.post(
                    DiscoveryRetryItem(
                        ClipCategory(
                            slug = clipCategorySlug
                        )
                    )
                )
            }
            return Intent()
        }

        NavigationIntents.startEditorFlow(false)
        ucc().metadata().apply {
            if (sourceType == Draft.Metadata.SourceType.MAIN_CTA) {
                sourceType = Draft.Metadata.SourceType.DEEPLINK
            }

            // The router's handleBannerDeeplink appends "is-banner-deeplink" as a query parameter,
            // so its presence marks the link as API-sourced.
            if (bundle["is-banner-deeplink"] != null) {
                deeplinkSource = Draft.Metadata.DeeplinkSource.API
            } else {
                deeplinkSource = Draft.Metadata.DeeplinkSource.EXTERNAL
            }
            if (clipCategorySlug != null) {
                // Slugs are appended rather than replaced, so repeated deep links can add several
                // entries.
                clipCategorySlugs.add(clipCategorySlug)
            }
        }
        return Intent(context, SelectVideoActivity::class.java).apply {
            // source is the caller's simple class name. Unlike the music routes, no activity flags
            // are set.
            var extras = bundleOf(
                "source" to context.javaClass.simpleName,
                "action" to "clip_categories",
                "select_video_initial_destination" to SelectClipsCTA.Destination.CLIPS
            )
            putExtras(extras)
        }
    }
}
