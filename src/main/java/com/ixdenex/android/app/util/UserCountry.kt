/*
 * Six country buckets: five named countries and OTHERS.
 */
package com.ixdenex.android.app.util

enum class UserCountry {
    US,
    BRAZIL,
    INDIA,
    RUSSIA,
    NIGERIA,
    OTHERS
}
