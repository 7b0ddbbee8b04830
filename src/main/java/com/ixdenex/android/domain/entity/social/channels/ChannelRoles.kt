/*
 * Maps each channel role to its string tag; only collaborator and member carry a pending status,
 * so CREATOR's is null.
 */
package com.ixdenex.android.domain.entity.social.channels

enum class ChannelRoles(val tag: String, val pendingStatus: String? = null) {
    CREATOR(tag = "owner"),
    COLLABORATOR(tag = "collaborator", pendingStatus = "pending_collaborator"),
    MEMBER(tag = "member", pendingStatus = "pending_join")
}
