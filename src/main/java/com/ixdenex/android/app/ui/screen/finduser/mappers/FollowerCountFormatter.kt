/*
 * Contract turning a raw follower count into its display string.
 */
package com.ixdenex.android.app.ui.screen.finduser.mappers

interface FollowerCountFormatter {
    fun formatFollowerCount(followerCount: Int): String
}
