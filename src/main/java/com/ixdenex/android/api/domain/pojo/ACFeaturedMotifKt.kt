/*
 * Maps parsed featured groups into SceneGroup entities, passing each group's motifs to the ACMotif
 * list converter.
 */
@file:JvmName("ACFeaturedMotifKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.Scene
import com.ixdenex.android.domain.entity.media.SceneGroup

fun ACFeaturedMotif.convert(): SceneGroup = SceneGroup(
        id = id,
        name = name,
        slug = slug,
        imageUrl = image,
        scenes = motifs?.convert() ?: emptyList<Scene>()
)

/**
 * Keeps input order; an empty input gives an empty list.
 */
fun List<ACFeaturedMotif>.convert(): List<SceneGroup> = mutableListOf<SceneGroup>().apply {
    this@convert.forEach { add(it.convert()) }
}
