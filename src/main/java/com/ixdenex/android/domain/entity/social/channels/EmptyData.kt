/*
 * Singleton ExploreChannel placeholder whose postId is the fixed value EMPTY.
 */
package com.ixdenex.android.domain.entity.social.channels

object EmptyData : ExploreChannel("EMPTY")
