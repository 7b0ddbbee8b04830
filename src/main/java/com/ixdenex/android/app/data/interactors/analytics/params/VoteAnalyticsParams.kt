package com.ixdenex.android.app.data.interactors.analytics.params

import com.ixdenex.android.api.domain.pojo.ACChallengeListType
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo

/** What a challenge vote event reports: who votes, from which list, for which entry. */
class VoteAnalyticsParams(
    val username: String?,
    val challengeType: ACChallengeListType?,
    val ixdenexInfo: ACIxdenexInfo?,
    val sourceType: Int
)
