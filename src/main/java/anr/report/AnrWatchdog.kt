/*
 * Polls the system every 500 ms for this app being in a not-responding state, and saves a report
 * when the main thread's stack is judged SDK-related. start schedules sample on a single
 * background thread. sample gets the ActivityManager from the application context and passes it to
 * checkProcessErrors, which filters the process error list and saves one InstrumentData per new
 * stack. lastStackTrace is the only state carried between samples, and it keeps one ongoing hang
 * from being saved again and again.
 */
package anr.report

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentData
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

internal object AnrWatchdog {
    private val uid: Int
    private val executor: ScheduledExecutorService
    /**
     * Starts as an empty string and holds the stack of the last saved report.
     */
    private var lastStackTrace: String?
    private val sampleTask: Runnable

    fun start() {
        if (CrashShieldHandler.isObjectCrashing(AnrWatchdog::class.java)) {
            return
        }
        try {
            // The initial delay is zero, so the first sample runs as soon as the executor thread
            // picks it up.
            executor.scheduleAtFixedRate(sampleTask, 0L, 500, TimeUnit.MILLISECONDS)
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, AnrWatchdog::class.java)
        }
    }

    private fun sample() {
        if (CrashShieldHandler.isObjectCrashing(AnrWatchdog::class.java)) {
            return
        }
        try {
            val ctx = FacebookSdk.getApplicationContext()
            val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Ordinary exceptions are dropped silently; other throwables go to CrashShieldHandler.handleThrowable.
            checkProcessErrors(am)
        } catch (e: Exception) {
            // ignore
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, AnrWatchdog::class.java)
        }
    }

    fun checkProcessErrors(am: ActivityManager?) {
        if (CrashShieldHandler.isObjectCrashing(AnrWatchdog::class.java)) {
            return
        }
        try {
            if (am == null) {
                return
            }
            val errors = am.processesInErrorState ?: return
            for (info in errors) {
                // Only not-responding entries with this app's own uid count, so other error
                // conditions and other apps' processes are skipped.
                if (info.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    continue
                }
                if (info.uid != uid) {
                    continue
                }
                val mainThread = Looper.getMainLooper().thread
                val stackTrace = InstrumentUtility.getStackTrace(mainThread)
                // A hang that spans several samples shows the same stack each time, so it is saved
                // once. For example, three samples over 1.5 seconds with an unchanged stack give
                // one report.
                if (stackTrace == lastStackTrace) {
                    continue
                }
                if (!InstrumentUtility.isSDKRelatedThread(mainThread)) {
                    continue
                }
                // Updated only after isSDKRelatedThread passes, so a stack rejected there can still be recorded
                // on a later sample.
                lastStackTrace = stackTrace
                InstrumentData.Builder.build(info.shortMsg, stackTrace).save()
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, AnrWatchdog::class.java)
        }
    }

    init {
        uid = Process.myUid()
        executor = Executors.newSingleThreadScheduledExecutor()
        lastStackTrace = ""
        sampleTask = Runnable { sample() }
    }
}
