/*
 * Holds a channel's display text, images, access link, owner and counts as a Kotlin data class of
 * mostly read-only properties, Serializable so Java serialization can carry it.
 */
package com.ixdenex.android.domain.entity.social.channels

import com.ixdenex.android.domain.entity.social.user.User
import java.io.Serializable

/**
 * Every property has a default, so Channel() builds an empty instance; only slug can be
 * reassigned, and serializing succeeds only if Hashtag, TemplateModule and User are Serializable
 * too.
 */
data class Channel(
    val hashId: String? = null,
    val name: String? = null,
    var slug: String? = null,
    val imageUrl: String? = null,
    val backgroundImageUrl: String? = null,
    val accessUrl: String? = null,
    val accessUrlLabel: String? = null,
    val count: Int = 0,
    val description: String? = null,
    val hashtags: List<Hashtag> = mutableListOf(),
    val featureName: String? = null,
    val templateName: String? = null,
    val templates: List<TemplateModule> = mutableListOf(),
    val userId: String? = null,
    val user: User? = null,
    val memberCount: Int? = null,
    val views: Int? = null
) : Serializable
