/*
 * Adds nothing to the screen itself; it reports each start and stop to New Relic's application
 * state monitor and keeps the trace that the agent sets through TraceFieldInterface.
 */
package com.ixdenex.android.app.ui.screen.debug.editor

import androidx.appcompat.app.AppCompatActivity
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class DebugEditorActivity : AppCompatActivity(), TraceFieldInterface {
    /**
     * Written only by _nr_setTrace; nothing in this class reads it.
     */
    private var _nr_trace: Trace? = null

    override fun _nr_setTrace(trace: Trace?) {
        _nr_trace = trace
    }

    override fun onStart() {
        super.onStart()
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }
}
