/*
 * Pairs a video id with the vote amount given to it.
 */
package com.ixdenex.android.app.model.pojo

data class ChallengeVote(val videoId: String, val voteAmount: Long)
