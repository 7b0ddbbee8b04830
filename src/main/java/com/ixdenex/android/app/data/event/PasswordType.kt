/*
 * Two-value enum naming the kinds of password operation: change or set.
 */
package com.ixdenex.android.app.data.event

enum class PasswordType {
    CHANGE_PASSWORD,
    SET_PASSWORD
}
