package com.ixdenex.android.app.ui.screen.selectmusic.revamp

/**
 * All the layers that will be used in the marquee component.
 */
internal enum class MarqueeLayers {
    /**
     * Declaration order fixes each entry's ordinal, so reordering changes any ordinal-based
     * lookup.
     */
    MainText,
    SecondaryText,
    EdgesGradient
}
