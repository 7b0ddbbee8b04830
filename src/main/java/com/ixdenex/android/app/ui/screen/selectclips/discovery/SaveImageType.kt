/*
 * Two image targets, profile and channel, with no behaviour.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

enum class SaveImageType {
    PROFILE,
    CHANNEL
}
