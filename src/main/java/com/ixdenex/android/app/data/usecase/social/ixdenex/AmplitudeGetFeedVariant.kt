/*
 * Supplies the feed variant name as the identifier through a FakeableReader. The reader's read
 * override returns the stored ab-featured-feed-context preference, or null when that key is
 * absent. Its constructor lambda reads feed_name from the Amplitude feature flag.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import com.ixdenex.android.app.data.util.getReadPreferences
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexIdentifiable
import logging.Logger
import reader.FakeableReader

open class AmplitudeGetFeedVariant(private val amplitudePlatform: AmplitudePlatform) : IxdenexIdentifiable {
	companion object {
		const val READ_FEED_VARIANT_TEXT = "featured-feed"
	}
	private val variantCache = object : FakeableReader<String>({ readFeedName() }) {
			override fun read(): String? = readAbFeedContext()
		}
	
	@Suppress("SwallowedException")
	private fun readFeedName(): String {
		Logger.log("feed: payload ${amplitudePlatform.getFeatureFlag(READ_FEED_VARIANT_TEXT)}")
		return try {
			amplitudePlatform.getFeatureFlag(READ_FEED_VARIANT_TEXT).getJson()?.getString("feed_name")
				?: ""
		} catch (t: Throwable) {
			""
		}
	}
	
	private fun readAbFeedContext(): String? {
		return if (getReadPreferences().contains("ab-featured-feed-context")) {
			getReadPreferences().getString("ab-featured-feed-context",
				null)
		} else {
			null
		}
	}
	
	override fun getIxdenexId(): String = variantCache.get()
}
