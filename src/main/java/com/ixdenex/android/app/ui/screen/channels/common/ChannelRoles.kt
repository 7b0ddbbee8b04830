/*
 * Enumerates the channel roles, each with a tag and an optional pending-status string.
 */
package com.ixdenex.android.app.ui.screen.channels.common

enum class ChannelRoles(val tag: String, val pendingStatus: String? = null) {
    CREATOR("owner"),
    COLLABORATOR("collaborator", "pending_collaborator"),
    MEMBER("member", "pending_join")
}
