package com.ixdenex.android.app.ui.screen.notif

import flags.ServerFlag
import analytics.Analytics

/**
 * The default uses the should_show_news_tab flag, or false when that flag has no value.
 */
class NotificationUIFlag : ServerFlag(
    key = USE_SHOW_NEWS_TAB,
    default = { Analytics.flags.getFlag(SHOULD_SHOW_NEWS_TAB).value ?: false }
) {
    companion object {
        const val USE_SHOW_NEWS_TAB = "key-will-use-show-news-tab"
        private const val SHOULD_SHOW_NEWS_TAB = "should_show_news_tab"
    }
}
