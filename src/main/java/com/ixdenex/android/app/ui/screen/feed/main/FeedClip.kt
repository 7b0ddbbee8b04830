/*
 * Holds one feed clip's media, ownership and display fields as an immutable Serializable value, so
 * the whole clip can be stored or passed between components as one object.
 */
package com.ixdenex.android.app.ui.screen.feed.main

import java.io.Serializable

data class FeedClip(
    val id : String,
    val startTime: Long,
    val mimeType: String,
    val file: String,
    val preview: String,
    val thumbnail: String,
    val duration: Int,
    val ixdenexCount: Int,
    val isOriginal: Boolean,
    val isPrivate: Boolean,
    val isFavorite : Boolean,
    val name: String,
    val ownerId: String,
    val username: String,
    val aspectRatio: String,
    val width: Int,
    val height: Int,
    val slugs: List<String>
) : Serializable
