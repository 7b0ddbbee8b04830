/*
 * Wraps a provider identifier string in an inline class without boxing, with two predefined
 * values.
 */
package com.ixdenex.android.domain.entity.media

@JvmInline
value class MusicProvider(val value: String) {
    companion object {
        /**
         * Backticks are required because a Kotlin identifier cannot start with a digit.
         */
        val `7Digital` = MusicProvider("7digital")
        val Custom = MusicProvider("custom")
    }
}
