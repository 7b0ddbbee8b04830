/*
 * Maps JSON kash onto a Double, unlike ACChallengeGeneratedKash's Long.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACChallengeSyncedKash(@SerializedName("kash") val kash: Double)
