/*
 * Pairs a User with an isLocked flag that blocks follow toggling.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.likedlist

import com.ixdenex.android.domain.entity.social.user.User

data class PostLikedUserViewItem(val user: User, val isLocked: Boolean)
