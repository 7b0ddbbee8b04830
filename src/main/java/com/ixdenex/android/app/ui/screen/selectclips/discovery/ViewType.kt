/*
 * Layout modes for SelectableClipItem. INVALID gets layout -1 and no binding work.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

enum class ViewType {
    LIST,
    GRID,
    INVALID
}
