/*
 * Enumerates the entries of a debug menu, each pairing a string id with a human-readable label,
 * plus an optional component name and a debugOnly flag. Entries are grouped by the screen they
 * relate to. The id strings mix hyphen and underscore styles, so any lookup must match them
 * exactly as written.
 */
package com.ixdenex.android.domain.entity.system

/**
 * component defaults to null and debugOnly to false; no entry here passes a component, so it is
 * null for all of them.
 */
enum class DebugItem(
    val id: String,
    val label: String,
    val component: String? = null,
    val debugOnly: Boolean = false
) {
    EDITOR_LICENSE_EXPIRE("debug_key_is_editor_license_expired", "Editor License State"),
    TEMPLATE_EDITOR("template-editor", "Template Editor"),
    HOME_CONTENT_UI_REVAMP("home-content-revamp", "New Home Content UI"),
    NOTIFICATION_HIDDEN_NEW_UI("hidden_new_ui", "Hide or Show New Notification Tab"),
    IN_APP_REVIEW("in-app-review", "In App Review"),
    CHANNEL_SWITCHER("channel_switcher_static_channels", "Switcher Static Channels"),

    /**
     * These four are the only entries that set debugOnly to true; every other item keeps the false
     * default.
     */
    DEVICE_ID("device_id", "Device ID", debugOnly = true),
    AD_ID("ad_id", "ADID", debugOnly = true),
    AUTH_ID("auth_key", "Auth Key", debugOnly = true),
    FCM_ID("fcm_key", "FCM Key", debugOnly = true),
    RESET_USER_AGREEMENT("user_agreement", "Reset User Agreement"),
    RESET_VERIFY_ACCOUNT("verify_account", "Reset Verify Account Dialog"),
    FORCE_CRASH("force_crash", "Force Crash"),
    FORCE_FEATURED_SONGS_TWO_TRAYS("force_featured_songs_two_trays", "Force Featured Songs Two Trays"),
    DEVICE_LOCALE_LANGUAGE("device_locale_language", "Device Locale Language"),
    DEVICE_COUNTRY("device_country", "Device Country"),
    DEBUG_AMPLITUDE_FLAG("debug_amplitude_flag", "Debug Amplitude Flag"),

    // UPDATES PAGE
    FORCE_UPDATE("force_update", "Force Update"),
    SKIPPABLE_UPDATE("skippable_update", "Skippable Update"),

    // CLIP DETAILS PAGE
    CLIP_DETAILS_PAGE("clip_details_page", "Clip Details"),

    // SETTINGS page
    ADD_CACHE_SIZE("add_cache_size", "Increase Cache Size by 295MB"),
    CHANGE_CACHE_PERIOD("change_cache_period", "Set Auto-Clear Cache Period"),
    MAKE_SERVER_DOWN("make-server-down", "Make Server Down"),
    CLEAR_STICKER_PRELOAD_CACHE("clear-sticker-preload-cache", "Clear Sticker Preload Cache"),

    CLEAR_MUSIC_PRELOAD_CACHE("clear-music-preload-cache", "Clear Music Preload Cache"),

    // Share video
    SHARE_APPS_LIST("list-share-video-app", "Show Video Shareable Apps on Device"),
    DEBUG_FEED_ASPECT_RATIO(
        "debug_feed_aspect_ratio",
        "Feed Aspect Ratio(Restart app to apply changes)"
    ),

    DEBUG_RATING_POP_UP("debug_rating_popup", "Debug Rating PopUp Flag"),
    DEBUG_PUSH_PERMISSION("debug_push_permission", "Debug Push Permission"),

    FACEBOOK_OPTION("facebook_login_option", "Toggle Facebook Login Options"),
    CLEAR_NOTIFICATIONS("clear_user_notifications", "Clear User Notifications"),
    /**
     * As the last constant with no members after it, this entry needs no semicolon; adding a
     * property or function to the enum would require one after it.
     */
    MUSIC_TOOL_REVAMP ("music-tool-revamp", "New Music Bottom sheet")
}
