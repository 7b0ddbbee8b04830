/*
 * Sealed user-action type, where NoAction is a stateless singleton meaning no action.
 */
package com.ixdenex.android.app.util

sealed class UserAction {
    object NoAction : UserAction()
}
