/*
 * Holds one grid item's display values together with its IxdenexInfo domain object; data-class
 * equality compares all seven properties.
 */
package com.ixdenex.android.app.model.pojo

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

data class StaggeredGridIxdenex(
    val id: String,
    val dynamicLabel: String,
    val aspectRatio: String,
    val shouldBlur: Boolean,
    val previewUrl: String,
    val audio: String,
    val domainModel: IxdenexInfo
)
