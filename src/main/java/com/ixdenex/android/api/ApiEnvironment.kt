/*
 * Base URLs per backend. Each external DEV and LIVE pair shares the same host, so switching
 * between them does not change the target.
 */
package com.ixdenex.android.api

enum class ApiEnvironment(val baseUrl: String) {
    LIVE("https://app.videoapp.example/v1/"),
    DEV("https://ditto.videoapp.example/v1/"),
    EXTERNAL_SOCIAL_IG_DEV("https://api.instagram.com/"),
    EXTERNAL_SOCIAL_IG_LIVE("https://api.instagram.com/"),
    EXTERNAL_SOCIAL_IG_GRAPH_DEV("https://graph.instagram.com/"),
    EXTERNAL_SOCIAL_IG_GRAPH_LIVE("https://graph.instagram.com/")
}
