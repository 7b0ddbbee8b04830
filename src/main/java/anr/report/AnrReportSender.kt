/*
 * Uploads cached ANR reports and starts the watchdog that records new ones. sendReports loads each
 * report file, keeps the valid ones, sorts them with compareReports and posts at most five as one
 * array. handleResponse then clears those five, but only after a successful reply. Every method
 * first asks CrashShieldHandler whether this object is flagged and returns early if so, and hands
 * any throwable back to it instead of letting it escape.
 */
package anr.report

import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.Utility
import java.util.concurrent.atomic.AtomicBoolean
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import org.json.JSONArray
import org.json.JSONException

object AnrReportSender {
    /**
     * Set by the first start call and never reset here, so repeat calls return before scheduling
     * the watchdog again.
     */
    private val started = AtomicBoolean(false)

    /**
     * Starts receiving ANR reports and handling them.
     */
    @Synchronized
    fun start() {
        if (CrashShieldHandler.isObjectCrashing(AnrReportSender::class.java)) {
            return
        }
        try {
            if (started.getAndSet(true)) {
                return
            }
            // Cached reports are uploaded only when automatic event logging is enabled, but the
            // watchdog starts either way.
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                sendReports()
            }
            AnrWatchdog.start()
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, AnrReportSender::class.java)
        }
    }

    /**
     * Sends any locally cached ANR reports
     */
    fun sendReports() {
        if (CrashShieldHandler.isObjectCrashing(AnrReportSender::class.java)) {
            return
        }
        try {
            // With data processing restricted, nothing is read or sent, and the cached reports are
            // left untouched.
            if (Utility.isDataProcessingRestricted) {
                return
            }
            val errorReports = InstrumentUtility.listAnrReportFiles()
            val reports: MutableList<InstrumentData> = ArrayList(errorReports.size)
            // Create a list of error reports
            for (file in errorReports) {
                reports.add(InstrumentData.Builder.load(file))
            }

            val anrReports: MutableList<InstrumentData> = ArrayList()
            for (report in reports) {
                // Only reports for which isValid() is true are kept.
                if (report.isValid) {
                    anrReports.add(report)
                }
            }
            val sortedReports = anrReports.sortedWith { data1: InstrumentData, data2: InstrumentData ->
                compareReports(data1, data2)
            }
            val jsonArray = JSONArray()
            // Caps the upload at five. For example, with eight valid reports the first five in
            // sorted order are sent, and the other three are not cleared by this call.
            for (i in 0 until Math.min(sortedReports.size, 5)) {
                jsonArray.put(sortedReports[i])
            }
            // The callback gets the same first five, so only reports that were in the payload can
            // be cleared.
            InstrumentUtility.sendReports("anr_reports", jsonArray) { response ->
                handleResponse(sortedReports.take(5), response)
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, AnrReportSender::class.java)
        }
    }

    private fun compareReports(o1: InstrumentData, o2: InstrumentData): Int {
        if (CrashShieldHandler.isObjectCrashing(AnrReportSender::class.java)) {
            return 0
        }
        try {
            // Uses InstrumentData's own ordering. A shielded or failing comparison returns 0, so
            // the pair is treated as equal.
            return o1.compareTo(o2)
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, AnrReportSender::class.java)
        }
        return 0
    }

    private fun handleResponse(sentReports: List<InstrumentData>, response: GraphResponse) {
        if (CrashShieldHandler.isObjectCrashing(AnrReportSender::class.java)) {
            return
        }
        try {
            try {
                // clear() is called on the reports only when error is null and the body has success set
                // to true.
                if (response.error == null) {
                    val jsonObject = response.jsonObject
                    // A missing body, or success set to false, leaves the reports uncleared. A
                    // body without the success key makes getBoolean throw JSONException, which is
                    // ignored.
                    if (jsonObject?.getBoolean("success") == true) {
                        for (report in sentReports) {
                            report.clear()
                        }
                    }
                }
            } catch (e: JSONException) {
                // ignore
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, AnrReportSender::class.java)
        }
    }
}
