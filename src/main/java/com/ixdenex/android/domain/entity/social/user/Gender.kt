/*
 * Lists user genders, each with a lowercase slug that slug() returns.
 */
package com.ixdenex.android.domain.entity.social.user

enum class Gender(val slug: String) {
    MALE("male"),
    FEMALE("female"),
    OTHERS("others"),
    UNKNOWN("unknown");

    fun slug() = slug
}
