/*
 * Report categories, each keyed by a one-letter slug, plus a parser that maps a slug back to its
 * category.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

enum class ReportType(val slug: String) {
    SPAM("s"),
    INAPPROPRIATE("i"),
    OTHERS("u")
}

fun getTypeFromSlug(slug: String): ReportType {
    // Matches s and i in either case; any other slug, such as "u" or "x", becomes OTHERS.
    return when(slug){
        "S", "s" -> ReportType.SPAM
        "I", "i" -> ReportType.INAPPROPRIATE
        else -> ReportType.OTHERS
    }
}
