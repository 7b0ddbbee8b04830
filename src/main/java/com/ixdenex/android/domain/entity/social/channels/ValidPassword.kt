/*
 * A pair of mutable flags, one for password length and one for overall password validity.
 */
package com.ixdenex.android.domain.entity.social.channels

data class ValidPassword(var validPasswordLength: Boolean, var validPassword: Boolean)
