package com.ixdenex.android.app.ui.screen.notif

import javax.inject.Inject

import flags.ServerFlag
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The default uses the should_show_news_tab remote-config flag (false when the config does not set it).
 */
class NotificationUIFlag @Inject constructor() : ServerFlag(
    key = USE_SHOW_NEWS_TAB,
    default = { FirebaseRemoteConfig.getInstance().getValue(SHOULD_SHOW_NEWS_TAB).asBoolean() }
) {
    companion object {
        const val USE_SHOW_NEWS_TAB = "key-will-use-show-news-tab"
        private const val SHOULD_SHOW_NEWS_TAB = "should_show_news_tab"
    }
}
