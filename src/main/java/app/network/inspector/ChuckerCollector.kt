/*
 * Declares a collector that takes a context, a notification flag that defaults to true and a
 * retention period that defaults to one week.
 */
package app.network.inspector

import android.content.Context
import com.chuckerteam.chucker.api.RetentionManager.Period

class ChuckerCollector(
   context: Context,
   private val showNotification: Boolean = true,
   retentionPeriod: Period = Period.ONE_WEEK
) {
}
