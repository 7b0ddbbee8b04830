/*
 * Describes a challenge as parsed by Gson, including its list of ACChallengeBanner entries.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACChallengeInfo(
    @SerializedName("name") val name: String?,
    @SerializedName("number") val number: Int = 0,
    @SerializedName("competition_url") val competitionUrl: String,
    @SerializedName("kash_earn_rate") val kashEarnRate: String,
    @SerializedName("chance_multiplier_new") val newTabChanceMultiplier: String?,
    @SerializedName("chance_multiplier_trending") val trendingTabChanceMultiplier: String?,
    @SerializedName("banners") val bannerList: List<ACChallengeBanner>
)
