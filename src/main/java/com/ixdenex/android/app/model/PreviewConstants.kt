package com.ixdenex.android.app.model

/** Values shared by the challenge entry previews. */
object PreviewConstants {
    /** Landscape entries are shown turned a quarter turn, filling the portrait preview. */
    const val LANDSCAPE_ROTATION = 90F
}
