/*
 * Turns API discovery banners into domain ChannelBanner objects, singly or as a list.
 */
@file:JvmName("ACChannelBannerKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.channels.ChannelBanner

/**
 * uri becomes deeplinkValue; the "2" fields fill the ForRevamp URLs.
 */
fun ACChannelBanner.convert(): ChannelBanner = ChannelBanner(
    name = name,
    imageUrl = image,
    videoUrl = video,
    previewUrl = preview,
    deeplinkValue = uri,
    imageUrlForRevamp = image2,
    previewUrlForRevamp = preview2,
    videoUrlForRevamp = video2
)

fun List<ACChannelBanner>.convert(): List<ChannelBanner> = map { it.convert() }
