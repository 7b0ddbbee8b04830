/*
 * Update payload whose fields are all nullable and default to null, covering caption, image and
 * preview URLs, privacy flag and categories.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

data class UpdateIxdenexInfo(var caption: String? = null, var imageUrl: String? = null, var previewUrl: String? = null, var isPrivate: Boolean? = null, var categorySlugs: List<String>? = null, var otherCategory: String? = null)
