/*
 * Maps API template records to domain template data, putting empty strings, zeros and empty lists
 * in place of absent values. Every fragment of a template gets the alignment mode from that
 * template's extra block, or an empty string when it has none.
 */
package com.ixdenex.android.api.domain.pojo.template

import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.entity.social.template.TemplateData
import com.ixdenex.android.domain.entity.social.template.TemplateMedia
import java.time.Duration

fun ACTemplateList.convert(): TemplateData {
    return TemplateData(
        id ?: "",
        shortTitle ?: "",
        fragmentCount ?: 0,
        cover?.url ?: "",
        videoInfo?.url ?: "",
        templateUrl ?: "",
        extra?.let {
            // A null extra or a null fragment list both fall through to the empty list below.
            it.fragmentList?.convertFragments(it.alignMode ?: "")
        } ?: emptyList(),
        categoryList?.map {
            // The domain Category takes name first and id second.
            com.ixdenex.android.domain.entity.social.template.Category(it.name, it.id)
        } ?: emptyList()
    )
}

fun List<Fragments>.convertFragments(alignMode: String): List<TemplateMedia> {
    return map {
        it.convert(alignMode)
    }
}

fun Fragments.convert(alignMode: String): TemplateMedia {
    // Values a fragment does not carry are filled with Duration.ZERO, null, empty strings and
    // MediaType.UNKNOWN.
    return TemplateMedia(
        materialId ?: "",
        Duration.ZERO,
        null,
        duration?.let { Duration.ofMillis(it.toInt().toLong()) } ?: Duration.ZERO,
        "",
        "",
        "",
        videoWidth ?: 0,
        videoHeight ?: 0,
        volume ?: 0.0,
        MediaType.UNKNOWN,
        isCartoon ?: false,
        cartoonType ?: 0,
        alignMode
    )
}

fun List<ACTemplateList>.convert() = map {
    it.convert()
}
