/*
 * Serializable template value with an id, a full and a short title, and a category that defaults
 * to null.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

import java.io.Serializable

data class MagicTemplate(val id: String,
                         val title: String,
                         val shortTitle: String,
                         val category: String? = null) : Serializable
