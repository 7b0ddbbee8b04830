package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory

/**
 * A missing order becomes -1, the same as ACIxdenexCategory2.convert.
 */
fun ACIxdenexCategory.convert(): IxdenexCategory {
    return IxdenexCategory(
        slug = slug,
        name = name,
        order = order ?: -1,
        image = image
    )
}

/**
 * revert applies the domain-to-API convert to each element, keeping list order.
 */
fun List<IxdenexCategory>.revert(): List<ACIxdenexCategory> {
    return map { it.convert() }
}

/**
 * order is copied as is, so a -1 set on the way in comes back as -1, not null.
 */
fun IxdenexCategory.convert(): ACIxdenexCategory {
    return ACIxdenexCategory(
        slug = slug,
        name = name,
        order = order,
        image = image
    )
}

fun List<ACIxdenexCategory>.convert(): List<IxdenexCategory> {
    return map { it.convert() }
}
