/*
 * Maps the JSON field amount onto the Long property chance.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACChallengeSyncedChance(@SerializedName("amount") val chance: Long)
