/*
 * A sealed hierarchy, so a when over FollowResult can cover UpdateFollowError and ErrorResult
 * without an else branch. UpdateFollowError pairs a Throwable with a username and gets data-class
 * equality, while ErrorResult defines its own equality on its error field.
 */
package com.ixdenex.android.app.ui.screen.notif.activity

sealed class FollowResult {
    data class UpdateFollowError(val error: Throwable, val username: String) : FollowResult()

    class ErrorResult protected constructor() : FollowResult() {
        val error: Throwable? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ErrorResult) {
                return false
            }
            if (error != other.error) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return error!!.hashCode()
        }

        override fun toString(): String {
            return "Error(error=$error)"
        }
    }
}
