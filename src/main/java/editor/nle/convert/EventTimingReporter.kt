/*
 * Keeps timing samples per key and, when a sample arrives ten seconds or more after the last
 * flush, sends each key's latest sample to the monitor and empties every list.
 */
package editor.nle.convert

import com.bytedance.ies.nle.editor_jni.NLEMonitor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object EventTimingReporter {
    private var lastFlushTime = 0L
    private val samples = ConcurrentHashMap<String, CopyOnWriteArrayList<Long>>()

    private fun reportIfDue() {
        if (System.currentTimeMillis() - lastFlushTime >= 10000) {
            flush()
        }
    }

    fun addSample(key: String, value: Long) {
        // putIfAbsent keeps any list already there, so concurrent adders share one list.
        samples.putIfAbsent(key, CopyOnWriteArrayList())
        samples[key]?.add(value)
        reportIfDue()
    }

    fun flush() {
        lastFlushTime = System.currentTimeMillis()
        for (entry in samples.entries) {
            if (entry.value.size > 0) {
                // Only the last sample is sent; earlier ones are cleared unsent.
                NLEMonitor.obtain().onEvent(entry.key, 0, "", entry.value.last())
                entry.value.clear()
            }
        }
    }
}
