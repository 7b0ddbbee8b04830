package com.ixdenex.android.app.ui.deeplink

/**
 * Deep link uri templates named in @DeepLink annotations; DeeplinkRegistry holds the full list
 * that is matched at runtime.
 */
object Route {
    const val POST_DETAILS_URI = "clipapp://channel/{hashId}/post/view?id={postId}"
    const val DISCOVERY_TAB = "clipapp://discovery"

    object Channel {
        const val Base = "clipapp://channel/view?hash_id={hash_id}"
        const val Universal = "https://clipapp.example/channel/view?hash_id={hash_id}"
        const val Short = "https://app.clipapp.example/channel/view?hash_id={hash_id}"
        const val ChannelCustomDynamic = "https://links.example/ONELINK_TEMPLATE_ID/channel/view?hash_id={hash_id}"
    }

    object Clip {
        const val Base = "clipapp://clip/view"
        const val Universal = "https://clipapp.example/clip/view"
        const val Short = "https://app.clipapp.example/clip/view"
        const val ClipCustomDynamic = "https://links.example/ONELINK_TEMPLATE_ID/clip/view"
        const val Feed = "clipapp://clip/feed/view"
    }
}
