/*
 * Maps the domain model to its wire form. Width and height are nested under dimensions, and audio
 * goes through convertToAC alongside them in data.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.ixdenex.AnonIxdenexInfo

fun AnonIxdenexInfo.convert(): ACAnonIxdenexInfo = ACAnonIxdenexInfo(
    deviceId = deviceId,
    duration = duration,
    data = ACIxdenexInfoData(
        audioData = audio.convertToAC(),
        dimensions = ACDimensions(width = width, height = height)
    ),
    clipCount = clipCount,
    clipIds = clipIds
)
