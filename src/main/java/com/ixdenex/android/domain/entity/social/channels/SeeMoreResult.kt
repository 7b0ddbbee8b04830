/*
 * Singleton YouMayAlsoLikeChannel whose post id is the fixed value SEE_MORE.
 */
package com.ixdenex.android.domain.entity.social.channels

object SeeMoreResult : YouMayAlsoLikeChannel(postId = "SEE_MORE")
