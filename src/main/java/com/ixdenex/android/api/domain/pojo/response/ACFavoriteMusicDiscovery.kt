package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName

//=============================================================================
//
//        Domain API request and response objects
//
//=============================================================================
//region Domain API request and response objects
data class ACFavoriteMusicDiscovery(
        @SerializedName("music_id")
        var musicId: String? = null
)
