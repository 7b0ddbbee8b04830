/*
 * Holds a category as read by Moshi, with every field nullable, and turns it into an
 * IxdenexCategory domain object.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ACIxdenexCategory2(
    @Json(name = "slug") val slug: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "order") val order: Int?,
    @Json(name = "image") val image: String?

) {
    /**
     * A missing order becomes -1, while slug, name and image pass through whether null or not.
     */
    fun convert(): IxdenexCategory = IxdenexCategory(slug, name, order ?: -1, image)

}
