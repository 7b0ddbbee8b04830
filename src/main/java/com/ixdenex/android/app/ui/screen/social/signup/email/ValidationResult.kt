/*
 * Defines the results that the email signup view model emits: a password rule outcome, accepted
 * signup info, or a failure. Each subclass defines equals, hashCode and toString over its own
 * fields, so results with equal fields compare equal.
 */
package com.ixdenex.android.app.ui.screen.social.signup.email

import com.ixdenex.android.app.ui.screen.social.signup.SignupInfo

sealed class ValidationResult {
    /**
     * count carries the length rule and character carries the character rule; isValid is true only
     * when both pass.
     */
    class ValidNewPasswordRule(private val count: Boolean, private val character: Boolean) : ValidationResult() {
        val isLengthValid: Boolean
            get() = count
        val isValid: Boolean
            get() = count && character
        val isCharacterValid: Boolean
            get() = character

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ValidNewPasswordRule

            if (count != other.count || character != other.character) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            var result = if (count) 1 else 0
            // Worked example: count=true and character=false gives 31*1+0 = 31, while both true
            // gives 32, so the two fields hash differently by position.
            result = 31 * result + if (character) 1 else 0
            return result
        }

        override fun toString(): String =
            "ValidNewPasswordRule(count=$count, character=$character)"
    }

    class ValidInfo(val signupInfo: SignupInfo) : ValidationResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ValidInfo

            if (signupInfo != other.signupInfo) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            return signupInfo.hashCode()
        }

        override fun toString(): String = "ValidInfo(signupInfo=$signupInfo)"
    }

    class InvalidInfo(val throwable: Throwable) : ValidationResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as InvalidInfo

            // Equality defers to the throwable's own equals, which for Throwable is identity
            // unless a subclass overrides it.
            if (throwable != other.throwable) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            return throwable.hashCode()
        }

        override fun toString(): String = "InvalidInfo(throwable=$throwable)"
    }
}
