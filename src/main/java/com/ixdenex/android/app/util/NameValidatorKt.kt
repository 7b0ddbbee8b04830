/*
 * Accepts 1 to 20 characters, each a Unicode letter or whitespace.
 */
package com.ixdenex.android.app.util

import java.util.regex.Pattern

fun isValidName(input: String): Boolean {
    val regex = "^[\\p{L}\\s]{1,20}$"
    return Pattern.matches(regex, input)
}
