// Stand-in for the cutsame SDK's reporting interface (com.ss.android.ugc.cut_reportor_interface), not served by any
// registry: the member the template source and player call (the player reports no source kind).
package com.ss.android.ugc.cut_reportor_interface

/** Receives the SDK's measurements: an event id and its values (result code, elapsed ms, source kind, source). */
interface ICutReporter {
    fun report(eventId: Int, result: String, costTime: String, sourceType: String?, source: String)
}
