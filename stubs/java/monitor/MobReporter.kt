// Stand-in for the template engine's effect downloader (effect platform SDK: monitor.MobReporter), not served by any registry:
// where the SDK reports its events (event name, value, params).
package monitor

interface MobReporter {
    fun report(event: String, value: Int, params: Map<String, Any>)
}
