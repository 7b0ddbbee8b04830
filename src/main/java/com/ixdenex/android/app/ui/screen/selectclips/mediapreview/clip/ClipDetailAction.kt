/*
 * Lists two clip detail actions, DEFAULT and OPEN_FEED; nothing shown chooses between them.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip

enum class ClipDetailAction {
    DEFAULT,
    OPEN_FEED
}
