/*
 * Holds a section header's id, title and an optional action that defaults to null.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search

data class ChannelHeader(
    val id: String,
    val title: String,
    val action: String? = null
) {
    override fun toString() = "Header(id=$id, title=$title, action=$action)"
}
