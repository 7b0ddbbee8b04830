package analytics2

/**
 * Main entry point for analytics, holding the event queue and the identity store.
 * One instance is kept per instance name.
 */
public class AnalyticsClient private constructor() {


    internal val eventQueue: EventQueue
    internal val identityStore: IdentityStore

    init {
        eventQueue = BufferedEventQueue()
        identityStore = DefaultIdentityStore()

    }


    /**
     * Clients are cached by name for the life of the process, so the same name always returns the
     * same client, created on its first request.
     */
    public companion object ClientFactory {
        private val instanceLock: Any = Any()
        private val instances: MutableMap<String, AnalyticsClient> = mutableMapOf()

        /**
         * Creates (or returns a previously-created) AnalyticsClient to receive analytics
         * @param instanceName a unique identifier for your analytics instance.
         * @return an AnalyticsClient that is configured with the default settings and the specified instanceName
         */
        @JvmStatic
        public fun getInstance(instanceName: String): AnalyticsClient {
            synchronized(instanceLock) {
                // getOrPut runs under instanceLock, so two threads asking for a new name cannot
                // both construct a client.
                return instances.getOrPut(instanceName) { AnalyticsClient() }
            }
        }
    }
}
