/*
 * Converts channel categories between the API record ACChannelCategory and the domain
 * ChannelCategory, one item or a whole list at a time, copying the same five fields in the same
 * order.
 */
@file:JvmName("ACChannelCategoryKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.channels.ChannelCategory

fun ACChannelCategory.convert(): ChannelCategory {
    return ChannelCategory(slug, name, order, image, active)
}

/**
 * Maps domain categories back to API records through ChannelCategory.convert below.
 */
fun List<ChannelCategory>.revert(): List<ACChannelCategory> = map { it.convert() }

fun ChannelCategory.convert(): ACChannelCategory {
    return ACChannelCategory(slug, name, order, image, active)
}

fun List<ACChannelCategory>.convert(): List<ChannelCategory> = map { it.convert() }
