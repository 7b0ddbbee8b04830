/*
 * Two output quality levels: HIGH_QUALITY and NORMAL.
 */
package com.ixdenex.android.editor.api.editor

enum class Quality {
    HIGH_QUALITY,
    NORMAL
}
