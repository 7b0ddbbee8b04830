/*
 * Enum visible only within this module, with two cases that each carry a fixed flag string.
 */
package com.ixdenex.android.app.ui.screen.selectmusic

internal enum class MusicDiscoveryVariant(val flag: String) {
    New("new-music-discovery-page"),
    Old("old-music-discovery-page")
}
