/*
 * Maps integer privacy codes to enum values and back through each constant's code.
 */
package com.ixdenex.android.domain.entity.media

enum class PrivacyCodes(val code: Int) {
    PRIVATE_CODE(1),
    SHADOW_BANNED_CODE(2),
    PUBLIC_CODE(3);

    companion object {
        /**
         * Any code other than 1 or 2, including 0 or negatives, falls back to PUBLIC_CODE.
         */
        fun mapToPrivacyCode(code: Int): PrivacyCodes {
            return when (code) {
                1 -> PRIVATE_CODE
                2 -> SHADOW_BANNED_CODE
                else -> PUBLIC_CODE
            }
        }
    }
}
