package anr.report

import com.facebook.FacebookSdk
import com.facebook.b0_2
import com.facebook.internal.instrument.InstrumentData
import i8.w0_2
import java.util.concurrent.atomic.AtomicBoolean
import k8.j_2
import app.fensatix.a_2
import org.json.JSONArray
import org.json.JSONException

/**
 * Sends cached ANR reports and starts the watchdog at most once per process.
 */
object AnrReportSender {
    private val started = AtomicBoolean(false)

    /**
     * Starts receiving ANR reports and handling them.
     */
    @Synchronized
    fun start() {
        if (a_2.d(AnrReportSender::class.java)) {
            return
        }
        try {
            // Only the first call gets past this; later calls return even if the first one threw
            // partway through.
            if (started.getAndSet(true)) {
                return
            }
            // Cached reports are sent only when auto logging is enabled, but the watchdog starts
            // either way.
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                sendReports()
            }
            AnrWatchdog.start()
        } catch (t: Throwable) {
            a_2.b(t, AnrReportSender::class.java)
        }
    }

    /**
     * Sends any locally cached ANR reports
     */
    fun sendReports() {
        if (a_2.d(AnrReportSender::class.java)) {
            return
        }
        try {
            if (w0_2.V()) {
                return
            }
            val errorReports = j_2.k()
            val reports: MutableList<InstrumentData> = ArrayList(errorReports.size)
            // Create a list of error reports
            for (file in errorReports) {
                reports.add(InstrumentData.a_2.d(file))
            }

            val anrReports: MutableList<InstrumentData> = ArrayList()
            for (report in reports) {
                // Only reports for which f() is true are kept.
                if (report.f()) {
                    anrReports.add(report)
                }
            }
            // A comparison that throws counts as equal, so sorting still completes.
            val sortedReports = anrReports.sortedWith { data1: InstrumentData, data2: InstrumentData ->
                compareReports(data1, data2)
            }
            val jsonArray = JSONArray()
            // At most five reports are sent, taken from the front of the sorted list; with 8
            // cached, 5 go out.
            for (i in 0 until Math.min(sortedReports.size, 5)) {
                jsonArray.put(sortedReports[i])
            }
            j_2.r("anr_reports", jsonArray) { response ->
                handleResponse(sortedReports, response)
            }
        } catch (t: Throwable) {
            a_2.b(t, AnrReportSender::class.java)
        }
    }

    private fun compareReports(o1: InstrumentData, o2: InstrumentData): Int {
        if (a_2.d(AnrReportSender::class.java)) {
            // Zero means equal, which keeps the sort order stable.
            return 0
        }
        try {
            return o1.b(o2)
        } catch (t: Throwable) {
            a_2.b(t, AnrReportSender::class.java)
        }
        return 0
    }

    private fun handleResponse(sentReports: List<InstrumentData>, response: b0_2) {
        if (a_2.d(AnrReportSender::class.java)) {
            return
        }
        try {
            try {
                // a() is called on the reports only when b() is null and the body has success set
                // to true.
                if (response.b() == null) {
                    val jsonObject = response.d()
                    if (jsonObject?.getBoolean("success") == true) {
                        for (report in sentReports) {
                            report.a()
                        }
                    }
                }
            } catch (e: JSONException) {
                // ignore
            }
        } catch (t: Throwable) {
            a_2.b(t, AnrReportSender::class.java)
        }
    }
}
