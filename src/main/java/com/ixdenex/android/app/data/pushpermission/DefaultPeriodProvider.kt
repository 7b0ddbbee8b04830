/*
 * Supplies a fixed period of fifteen days in milliseconds when invoked.
 */
package com.ixdenex.android.app.data.pushpermission

import java.util.concurrent.TimeUnit

internal object DefaultPeriodProvider : () -> Long {
    override fun invoke(): Long {
        return TimeUnit.DAYS.toMillis(15)
    }
}
