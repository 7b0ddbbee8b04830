/*
 * Maps template modules to domain TemplateModule values field by field, renaming artist to
 * artistName.
 */
@file:JvmName("ACTemplateModuleKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.channels.TemplateModule

/**
 * Preserves input order; an empty list gives an empty list.
 */
fun List<ACTemplateModule>.convert(): List<TemplateModule> {
    val output = mutableListOf<TemplateModule>()
    forEach {
        output.add(it.convert())
    }
    return output
}

fun ACTemplateModule.convert(): TemplateModule {
    return TemplateModule(
        albumArtUrl = albumArtUrl,
        previewUrl = previewUrl,
        artistName = artist,
        name = name
    )
}
