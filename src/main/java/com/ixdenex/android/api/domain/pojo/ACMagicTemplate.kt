package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.ixdenex.MagicTemplate
import java.io.Serializable
import me.c_2

data class ACMagicTemplate(
    @c_2("id")
    val id: String,
    @c_2("title")
    val title: String,
    @c_2("short_title")
    val shortTitle: String
): Serializable {

    /**
     * Copies all three non-null strings unchanged into the domain template.
     */
    fun convert() = MagicTemplate(
            id = id,
            title = title,
            shortTitle = shortTitle
        )
}
