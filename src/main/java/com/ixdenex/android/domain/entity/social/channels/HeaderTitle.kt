/*
 * Singleton YouMayAlsoLikeChannel built with the constant argument HEADER.
 */
package com.ixdenex.android.domain.entity.social.channels

object HeaderTitle : YouMayAlsoLikeChannel("HEADER")
