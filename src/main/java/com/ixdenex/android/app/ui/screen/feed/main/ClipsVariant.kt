/*
 * Two enum cases, each carrying a fixed flag string.
 */
package com.ixdenex.android.app.ui.screen.feed.main

enum class ClipsVariant(val flag: String) {
    Clips("clips-icon-to-view-clips"),
    Remix("remix-cta-entry-to-editor")
}
