/*
 * Sealed root of template list items, keyed by a postId string.
 */
package com.ixdenex.android.domain.entity.social.template

sealed class TemplateBase(val postId: String)
