/*
 * Supplies the current UTC time as an ISO-8601 text with seconds precision.
 */
package com.ixdenex.android.app.data.util

class IsoTimestampProvider : TimeTextProvider {
    override fun getTimeText(): String = formatCurrentUtc("yyyy-MM-dd'T'HH:mm:ss'Z'")
}
