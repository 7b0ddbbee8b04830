// Stand-in for the template engine's effect downloader (effect platform SDK: effect.metrics.Metrics), not served by any
// registry and not rebuilt: the SDK's metrics (the config only holds them).
package effect.metrics

class Metrics
