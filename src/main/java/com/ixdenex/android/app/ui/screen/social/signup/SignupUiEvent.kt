/*
 * Defines the closed set of events a signup screen can emit: idle, loading, social success, error
 * message, connection failure, cancellation and per-provider availability. States without data are
 * singleton objects, while each data-carrying class overrides equals and hashCode over its
 * properties so events with equal values compare equal. Because the class is sealed, a when over
 * it can be exhaustive without an else branch.
 */
package com.ixdenex.android.app.ui.screen.social.signup

sealed class SignupUiEvent {
    object Idle : SignupUiEvent()
    object Loading : SignupUiEvent()
    class SocialSignupSuccess(val isNewUser: Boolean) : SignupUiEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SignupUiEvent.SocialSignupSuccess) return false

            if (isNewUser != other.isNewUser) return false

            return true
        }

        override fun hashCode(): Int {
            // Returns 1 for true and 0 for false, which matches equals, since it compares only
            // isNewUser.
            return if (isNewUser) 1 else 0
        }

        override fun toString(): String {
            return "SocialSignupSuccess(isNewUser=$isNewUser)"
        }
    }

    class Error(val msg: String) : SignupUiEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Error) return false

            if (msg != other.msg) return false

            return true
        }

        override fun hashCode(): Int {
            return msg.hashCode()
        }

        override fun toString(): String {
            return "Error(msg=$msg)"
        }
    }

    class ConnectionError(val throwable: Throwable, val type: SignupType?) : SignupUiEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ConnectionError) return false

            // Throwable keeps identity equality, so two ConnectionErrors match only when they wrap
            // the same exception instance.
            if (throwable != other.throwable) return false
            if (type != other.type) return false

            return true
        }

        override fun hashCode(): Int {
            var result = throwable.hashCode()
            // A null type hashes as 0, so ConnectionError(e, null) hashes to 31 * e.hashCode().
            result = 31 * result + (type?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ConnectionError(throwable=$throwable, type=$type)"
        }
    }

    object Cancelled : SignupUiEvent()

    class SignupOptionAccessibility(val type: SocialType, val accessible: Boolean) :
        SignupUiEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SignupOptionAccessibility) return false

            if (type != other.type) return false
            if (accessible != other.accessible) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            // For accessible = true the result is 31 * type.hashCode() + 1, and for false it is 31
            // * type.hashCode().
            result = 31 * result + (if (accessible) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "SignupOptionAccessibility(type=$type, accessible=$accessible)"
        }
    }

    /**
     * value gives each provider a lowercase string key apart from its constant name.
     */
    enum class SocialType(val value: String) {
        Facebook("facebook"), Google("google"), Snapchat("snapchat")
    }
}
