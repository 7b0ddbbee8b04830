/*
 * Lists the two choices an EditorOptionSheet reports to its listener.
 */
package com.ixdenex.android.app.ui.screen.feed.detail

enum class EditorOption {
    LIBRARY, TEMPLATE
}
