/*
 * Once enable has been called, handleCrash adds the crashing object to a weakly keyed set that
 * isShielded queries; before that call it returns at once. With automatic app-event logging on,
 * the throwable also goes to the Facebook SDK's exception analyzer and is saved as crash-shield
 * instrument data.
 */
package app.fensatix

import android.os.Handler
import android.os.Looper
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.ExceptionAnalyzer
import java.util.Collections
import java.util.WeakHashMap

object FensaTixHandler {
    /**
     * Weak keys let recorded objects be garbage-collected, after which isShielded stops reporting
     * them.
     */
    private val shieldedObjects: MutableSet<Any> =
        Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
    private var enabled = false

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun handleCrash(
        t: Throwable?,
        o: Any
    ) {
        if (!enabled) {
            return
        }
        shieldedObjects.add(o)
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(t)
            InstrumentData.Builder.build(t, InstrumentData.Type.CrashShield).save()
        }
        rethrowOnMainThread(t)
    }

    @JvmStatic
    fun isShielded(o: Any) = shieldedObjects.contains(o)

    @JvmStatic
    fun rethrowOnMainThread(t: Throwable?) {
        if (shouldRethrow()) {
            Handler(Looper.getMainLooper())
                .post(
                    Runnable { throw RuntimeException(t) }
                )
        }
    }

    @JvmStatic
    fun shouldRethrow() = false
}
