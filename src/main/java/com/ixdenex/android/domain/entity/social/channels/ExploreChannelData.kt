/*
 * Describes one explore channel; its id is passed up as the ExploreChannel postId, so the two
 * always match.
 */
package com.ixdenex.android.domain.entity.social.channels

data class ExploreChannelData(
  val id: String,
  val imgUrl: String,
  val title: String,
  val category: String,
  val slug: String,
  val isJoined: Boolean,
  val ownerId: String,
  val role: String,
  val isMember: Boolean,
  val privacy: String,
  val createdDate: String
) : ExploreChannel(id)
