/*
 * Turns parsed ACWatermark records into domain Watermark entities, and the list form maps each
 * element through the single-item converter, keeping order.
 */
@file:JvmName("ACWatermarkKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.Watermark

fun ACWatermark.convert(): Watermark {
    // image becomes imageUrl and feature becomes featureType, with nulls passed through.
    return Watermark(
        name = this.name,
        imageUrl = this.image,
        featureType = this.feature,
        groupName = this.groupName
    )
}

fun List<ACWatermark>.convert(): List<Watermark> {
    return this.map {
        it.convert()
    }
}
