package analytics2

/**
 * Queue of analytics events that hands them to at most one listener.
 */
internal interface EventQueue {
    /**
     * Sets the listener and hands it all events queued so far.
     */
    public fun setListener(listener: ((AnalyticsEvent) -> Unit)?)

}
