/*
 * Names seven distinct trigger events as enum constants; reordering them changes each constant's
 * ordinal.
 */
package com.ixdenex.android.domain.usecase.social.notifications

enum class Trigger {
    FirstTimeInstall,
    UploadSuccess,
    UserReadNotification,
    UserIsAtOwnProfileComeBackFromOwnFeed,
    CommentSuccess,
    FollowOtherUser,
    ClearDescription
}
